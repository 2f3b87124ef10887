/*
 * Tests DiskCache, a file cache of keyed entries under a size limit, opened with a directory, an
 * app version, a value count and a maximum size. Entries are written through an Editor and read
 * through a Snapshot. Past the limit, the least recently used entry is dropped. Entries outlive a
 * reopen of the same directory, a different app version starts empty, only one open edit per key
 * is allowed, and a key shaped as a path is refused.
 */
package com.taltalia.ubell.publico.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;

public class DiskCacheTest {

    /**
     * Writes size zero bytes into value 0 of the key and commits, so the entry counts size bytes
     * against the limit.
     */
    private static void put(DiskCache cache, String key, int size) throws Exception {
        DiskCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(new byte[size]);
        }
        editor.commit();
    }

    /**
     * Returns -1 for a missing entry, otherwise the length of value 0 counted byte by byte; the
     * instanceof check requires the stream to come straight from a file.
     */
    private static int read(DiskCache cache, String key) throws Exception {
        DiskCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return -1;
        }
        try (InputStream in = snapshot.getInputStream(0)) {
            assertTrue(in instanceof java.io.FileInputStream);
            int n = 0;
            while (in.read() >= 0) {
                n++;
            }
            return n;
        }
    }

    @Test
    public void entriesSurviveReopenAndAreDroppedLeastRecentlyUsedFirst() throws Exception {
        File dir = Files.createTempDirectory("diskcache").toFile();
        // The limit is 100 bytes and entries are 40. a and b fit at 80, and reading a makes b the
        // least recently used, so adding c (120 bytes in all) drops b to get back to 80.
        DiskCache cache = DiskCache.open(dir, 1, 1, 100);
        put(cache, "a", 40);
        put(cache, "b", 40);
        assertEquals(40, read(cache, "a"));
        put(cache, "c", 40);
        assertEquals(-1, read(cache, "b"));
        assertEquals(40, read(cache, "a"));

        // Reopening the same directory with the same version finds c still there and b still gone.
        cache = DiskCache.open(dir, 1, 1, 100);
        assertEquals(40, read(cache, "c"));
        assertNull(cache.get("b"));
    }

    @Test
    public void anotherAppVersionStartsEmptyAndOpenEditsAreExclusive() throws Exception {
        File dir = Files.createTempDirectory("diskcache").toFile();
        put(DiskCache.open(dir, 1, 1, 100), "a", 10);
        // Opening with version 2 over data written under version 1 finds none of it.
        DiskCache cache = DiskCache.open(dir, 2, 1, 100);
        assertNull(cache.get("a"));
        assertNotNull(cache.edit("k"));
        // A second edit of k while the first is still uncommitted returns null.
        assertNull(cache.edit("k"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rawPathsAreNotKeys() throws Exception {
        DiskCache.open(Files.createTempDirectory("diskcache").toFile(), 1, 1, 100).get("/sdcard/a.jpg");
    }
}
