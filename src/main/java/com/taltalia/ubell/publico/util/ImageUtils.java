/*
 * Static helpers around the album: collectFiles scans a folder into FileInfo records classified by
 * extension, getBitmap and showBitmap make and show video thumbnails, brightnessMatrix builds a
 * color filter, getVersionCode reads the app's version code and toCacheKey turns a path into a
 * DiskCache key.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.taltalia.ubell.publico.entity.FileInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the album's photos and videos and their thumbnails.
 */
public class ImageUtils {

    /**
     * Adds every photo (type 0) and video (type 1) of the folder to the list, each with its
     * day of last change as yyyy-MM-dd. Other files and a missing folder add nothing.
     */
    public static void collectFiles(String dirPath, java.util.List<FileInfo> list) {
        // listFiles returns null for a missing folder or a plain file, which ends the scan without
        // adding anything.
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        // One formatter serves the whole loop; the US locale keeps the digits ASCII whatever the
        // device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            String path = file.getAbsolutePath();
            int type;
            // Video is tested first; only the extension decides the type, not the file content.
            if (isVideoFile(path)) {
                type = 1;
            } else if (isImageFile(path)) {
                type = 0;
            } else {
                continue;
            }
            // The day is the last-change time formatted in the device's default time zone.
            list.add(new FileInfo(path, type, format.format(new Date(file.lastModified()))));
        }
    }

    public static boolean isVideoFile(String path) {
        // Matching ignores case, so "CLIP.MP4" counts, and a null path is not a video.
        String name = path == null ? "" : path.toLowerCase(Locale.US);
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi") || name.endsWith(".mov");
    }

    private static boolean isImageFile(String path) {
        // Unlike isVideoFile, this throws on a null path; collectFiles always passes a real path.
        String name = path.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp");
    }

    /**
     * A frame of the video as its thumbnail; null when none can be taken.
     */
    public static Bitmap getBitmap(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * Shows the bitmap, fading it in when asked.
     */
    public static void showBitmap(ImageView imageView, Bitmap bitmap, boolean fadeIn) {
        imageView.setImageBitmap(bitmap);
        if (fadeIn) {
            // Fades from fully transparent to opaque over 300 ms.
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }
    }

    /**
     * A matrix shifting red, green and blue by brightness × 255; -0.5 darkens by half the range.
     */
    public static ColorMatrix brightnessMatrix(float brightness) {
        // For example, 0.2 adds 51 to each color channel; ColorMatrix clamps the results to 0 to
        // 255 when applied.
        float shift = brightness * 255;
        // The alpha row is the identity, so transparency is unchanged.
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, shift,
                0, 1, 0, 0, shift,
                0, 0, 1, 0, shift,
                0, 0, 0, 1, 0});
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /**
     * The MD5 of the path in lower-case hex, a valid disk cache key for any path.
     */
    public static String toCacheKey(String path) {
        try {
            // MD5 gives 16 bytes, so the key is 32 hex characters, well inside the 120-character
            // limit for DiskCache keys.
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes());
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff prints a negative byte as two digits: -1 becomes "ff".
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            // hashCode can be negative, but a minus sign and digits still match the DiskCache key
            // pattern.
            return String.valueOf(path.hashCode());
        }
    }
}
