/*
 * Writes a list of files into a new zip archive, copying each one through a shared buffer into its
 * own entry. The caller gives the target path and the source paths; any I/O failure is thrown out
 * as an IOException.
 */
package com.taltalia.session.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Writes the given files, each under its own name at the archive's root, into a new zip file.
     */
    public static void zip(String zipPath, String[] files) throws IOException {
        // try-with-resources closes the zip stream even when a source file fails to open or read;
        // a file already at zipPath is overwritten.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // One 8 KB buffer is reused for every file, so a large file is copied in chunks and
            // never held in memory whole.
            byte[] buffer = new byte[8192];
            for (String path : files) {
                File file = new File(path);
                // The entry name is only the file name, so inputs with the same name in different
                // folders give a duplicate entry, and putNextEntry throws ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                // Each input stream closes before its entry does, even if the read fails.
                try (InputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                // Ends the entry before the next file starts its own.
                out.closeEntry();
            }
        }
    }
}
