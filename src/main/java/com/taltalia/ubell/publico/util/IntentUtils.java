/*
 * Helpers for intents: a MIME type guessed from a path's extension, and a check that some activity
 * resolves an intent.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public class IntentUtils {

    /**
     * The MIME type of the file's extension, or the match-all type when it is unknown.
     */
    public static String getMimeType(String path) {
        String type = null;
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0) {
            // Lower-cased with a fixed locale, so "Photo.JPG" becomes "jpg" whatever the device
            // language.
            String extension = path.substring(dot + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type != null ? type : "*/*";
    }

    /**
     * True when some installed activity handles the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }
}
