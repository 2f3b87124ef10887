/*
 * Publishes a finished photo or video file to the gallery. The file's extension picks its type,
 * and the shared relativeDir picks the folder under the standard directory. On Android Q and later
 * the bytes are copied into a pending MediaStore entry, which becomes visible only after the copy
 * succeeds.
 */
package com.taltalia.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's snapshots and recordings into the phone's gallery, under Pictures/<dir> or
 * Movies/<dir>.
 */
public class MediaFileSaver {
    /**
     * Shared by every save; when it is empty the file lands directly in Pictures or Movies.
     */
    private static String relativeDir = "";

    public static void setRelativeDir(String dir) {
        relativeDir = dir;
    }

    /**
     * From Android Q the file is copied in through MediaStore; before it, the file already lies
     * in shared storage and is only handed to the media scanner. Returns whether it was saved.
     */
    public static boolean saveToGallery(Context context, File file) {
        if (!file.exists()) return false;
        // Only a .mp4 ending, in any letter case, counts as video; every other file is saved as a
        // JPEG image.
        boolean isVideo = file.getName().toLowerCase().endsWith(".mp4");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            return true;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                (isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + File.separator + relativeDir);
        // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are still being
        // written.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri uri = resolver.insert(collection, values);
        if (uri == null) return false;
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
            // A failed copy removes the half-written entry, so no broken item stays in the
            // gallery.
            resolver.delete(uri, null, null);
            return false;
        }
        values.clear();
        // IS_PENDING is cleared only after the full copy, and that is what makes the file visible.
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(uri, values, null, null);
        return true;
    }
}
