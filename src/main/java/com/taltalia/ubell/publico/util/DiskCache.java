/*
 * Keeps an in-memory index of committed entries and their byte sizes that mirrors the files in the
 * folder. open checks its arguments, wipes the folder when the stored version line differs, then
 * rebuilds the index from the files in order of modification time. get hands out streams and marks
 * the entry as recently used; edit reserves a key so that writes go to tmp files, and commit swaps
 * those files in, measures the entry again and trims. Public methods and commit lock on the cache,
 * but Editor streams are written outside the lock.
 */
package com.taltalia.ubell.publico.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A size-bounded cache of files in one folder. Each entry has valueCount values, stored as
 * "key.N"; an edit writes "key.N.tmp" files that commit puts in place. When the total size passes
 * maxSize the least recently used entries are deleted. Keys must match [a-z0-9_-]{1,120}. A
 * folder written by another app version or value count is cleared on open.
 */
public class DiskCache {
    /**
     * The pattern also keeps keys free of dots, so cutting a file name at its last dot gives back
     * the key.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
    private static final String VERSION_FILE = "cache.version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Always the sum of the values in entries; every put into and remove from entries adjusts it.
     */
    private long size;
    /** Entry sizes in access order, least recently used first. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Holds the keys with an open Editor: edit refuses a second editor for them and trimToSize
     * skips them. commit releases a key even when it fails.
     */
    private final Set<String> editing = new HashSet<>();

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskCache cache = new DiskCache(directory, valueCount, maxSize);
        // For example, app version 3 with 2 values is stored as "3,2"; changing either one wipes
        // the folder, because the old files may hold a different layout.
        String version = appVersion + "," + valueCount;
        File versionFile = new File(directory, VERSION_FILE);
        // A missing or unreadable version file reads as null and also leads to a wipe.
        if (!version.equals(readText(versionFile))) {
            // deleteAll removes the old version file too, and it is written again right after.
            cache.deleteAll();
            try (FileOutputStream out = new FileOutputStream(versionFile)) {
                out.write(version.getBytes("UTF-8"));
            }
        }
        // Runs after any wipe, so a fresh folder starts with size 0.
        cache.loadEntries();
        return cache;
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The file is read in a single call; only the bytes returned are kept, and an empty
            // file, where read returns -1, gives an empty string.
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            return new String(data, 0, Math.max(n, 0), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private void deleteAll() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Reads the committed entries, oldest use first by file time; drops partial ones. */
    private void loadEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Sorting oldest first means the inserts below leave the most recently used entries at the
        // end of the access-ordered map.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            String name = file.getName();
            // Leftovers of an edit that was never committed are deleted.
            if (name.endsWith(".tmp")) {
                file.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            // Skips names with no dot or only a leading dot, and the version file, whose name also
            // contains a dot.
            if (dot <= 0 || name.equals(VERSION_FILE)) {
                continue;
            }
            String key = name.substring(0, dot);
            // An entry has valueCount files; the first one seen adds the key, and the others are
            // skipped.
            if (entries.containsKey(key)) {
                continue;
            }
            long entrySize = entrySize(key);
            // An incomplete entry is deleted; with valueCount 2, "k.0" without "k.1" removes
            // "k.0".
            if (entrySize < 0) {
                deleteEntryFiles(key);
            } else {
                entries.put(key, entrySize);
                size += entrySize;
            }
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** The total length of the entry's values, or -1 when one is missing. */
    private long entrySize(String key) {
        long total = 0;
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, i);
            if (!file.isFile()) {
                return -1;
            }
            total += file.length();
        }
        return total;
    }

    private void deleteEntryFiles(String key) {
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
    }

    private static void checkKey(String key) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    /**
     * The entry's values for reading, or null when there is no committed entry for the key.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkKey(key);
        // With access order on, get also moves the key to the most recently used end.
        if (entries.get(key) == null) {
            return null;
        }
        List<InputStream> streams = new ArrayList<>(valueCount);
        try {
            for (int i = 0; i < valueCount; i++) {
                streams.add(new FileInputStream(valueFile(key, i)));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : streams) {
                in.close();
            }
            size -= entries.remove(key);
            return null;
        }
        // Stamping the file times lets loadEntries rebuild this use order after a restart.
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).setLastModified(now);
        }
        // The streams are already open; the caller closes each one.
        return new Snapshot(streams);
    }

    /**
     * An editor for the key, or null while another edit of the same key is open.
     */
    public synchronized Editor edit(String key) {
        checkKey(key);
        // Only commit releases the key, so every editor must be committed; until then edit returns
        // null for that key.
        if (!editing.add(key)) {
            return null;
        }
        // The editor writes only tmp files, so readers see the committed values until commit.
        return new Editor(key);
    }

    /** Deletes least recently used entries until the size is within the limit. */
    public synchronized void flush() throws IOException {
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> iterator = entries.entrySet().iterator();
        // Walks from the least recently used entry and stops as soon as the size fits; with
        // maxSize 100 and entries a=60 and b=50, a being older, a is deleted and b stays at 50.
        while (size > maxSize && iterator.hasNext()) {
            Map.Entry<String, Long> eldest = iterator.next();
            if (editing.contains(eldest.getKey())) {
                // Entries under edit are kept, so the size can stay above maxSize until they are
                // committed.
                continue;
            }
            deleteEntryFiles(eldest.getKey());
            size -= eldest.getValue();
            iterator.remove();
        }
    }

    private synchronized void commit(String key) throws IOException {
        try {
            for (int i = 0; i < valueCount; i++) {
                // Only values written in this edit are replaced; an index that was never opened
                // keeps its committed file.
                File tmp = new File(directory, key + "." + i + ".tmp");
                if (tmp.isFile()) {
                    File clean = valueFile(key, i);
                    // The committed file is deleted first, because renameTo can fail when the
                    // target exists.
                    clean.delete();
                    if (!tmp.renameTo(clean)) {
                        // The throw still passes through finally to release the key; values
                        // renamed before it stay in place, and the index is left unchanged.
                        throw new IOException("cannot commit " + clean);
                    }
                }
            }
            // The old size leaves the total before the new one is measured; rewriting a 30-byte
            // entry with 40 bytes raises the size by 10.
            Long old = entries.remove(key);
            if (old != null) {
                size -= old;
            }
            long entrySize = entrySize(key);
            // A new entry missing a value, for example one where only index 0 was written, stays
            // out of the index while its files remain on disk.
            if (entrySize >= 0) {
                entries.put(key, entrySize);
                size += entrySize;
            }
            // The entry just committed is now the most recent, so it is deleted only if the size
            // still exceeds maxSize after all older entries are gone.
            trimToSize();
        } finally {
            editing.remove(key);
        }
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        /** A stream writing value index; it takes effect on commit. */
        public OutputStream newOutputStream(int index) throws IOException {
            if (index < 0 || index >= valueCount) {
                throw new IllegalArgumentException("value index " + index + " out of " + valueCount);
            }
            // Opening the stream truncates any tmp written earlier in this edit for the same
            // index; the stream is not tracked, so the caller closes it.
            return new FileOutputStream(new File(directory, key + "." + index + ".tmp"));
        }

        public void commit() throws IOException {
            // Delegates to the outer commit, which is synchronized, so it runs under the cache
            // lock.
            DiskCache.this.commit(key);
        }
    }

    public static final class Snapshot {
        private final List<InputStream> streams;

        private Snapshot(List<InputStream> streams) {
            this.streams = streams;
        }

        /** The value's stream, a FileInputStream; the caller closes it. */
        public InputStream getInputStream(int index) {
            // An index outside 0 to valueCount-1 throws IndexOutOfBoundsException from the list.
            return streams.get(index);
        }
    }
}
