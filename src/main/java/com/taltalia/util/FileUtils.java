/*
 * Small file-system helpers: one creates a directory path along with any missing parents, and the
 * other deletes the plain files directly inside a directory, returning true for an existing empty
 * directory.
 */
package com.taltalia.util;

import java.io.File;

public class FileUtils {

    public static void createDirIfMissing(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.debug("FileUtils file not exist");
            file.mkdirs();
        }
        Logger.debug("FileUtils file exist");
    }

    public static boolean deleteFilesInDir(String path) {
        boolean hasDelete = false;
        File dir = new File(path);
        if (!dir.exists()) return false;
        if (!dir.isDirectory()) return false;
        String[] tmplist = dir.list();
        if (tmplist.length == 0) return true; //no file now

        File tmp;
        for (int i = 0; i < tmplist.length; i++) {
            if (path.endsWith(File.separator)) {
                tmp = new File(path + tmplist[i]);
            } else {
                tmp = new File(path + File.separator + tmplist[i]);
            }
            // Only top-level plain files are deleted, so a directory holding only subfolders
            // returns false; hasDelete turns true whatever delete() returns.
            if (tmp.isFile()) {
                tmp.delete();
                hasDelete = true;
            }
        }
        return hasDelete;

    }
}
