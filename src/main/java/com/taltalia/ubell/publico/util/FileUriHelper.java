/*
 * Attaches a file path to an intent as EXTRA_STREAM, choosing a content uri or a plain file uri by
 * Android version.
 */
package com.taltalia.ubell.publico.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriHelper {

    /**
     * Puts the file into the intent as its stream; from Android N on through the app's file
     * provider, with read permission granted to the receiver.
     */
    public static void attachFile(Activity activity, Intent intent, String path) {
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, a file uri handed to another app throws FileUriExposedException; the
            // authority must match a FileProvider declared in the manifest, and the file must lie
            // under its configured paths.
            uri = FileProvider.getUriForFile(activity, "com.thomson.smartconnect.file_provider", file);
            // Without this flag, the receiving app cannot open the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
    }
}
