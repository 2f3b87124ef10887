/*
 * Caches one Typeface in a static field shared by the whole process: setCustomFont replaces it and
 * getTypeface returns it, null when no font is loaded.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.graphics.Typeface;

import com.taltalia.util.Logger;

/**
 * Holds the app's custom font, loaded from the assets.
 */
public class FontUtils {
    private static Typeface typeface;

    /**
     * Loads the font at the asset path when enabled, or drops it when not. A missing asset leaves
     * the system font in use.
     */
    public static void setCustomFont(boolean enable, Context context, String assetPath) {
        // Cleared first, so both a disabled call and a failed load leave null rather than the
        // previous font.
        typeface = null;
        if (!enable) {
            return;
        }
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            Logger.error("font not loaded: " + assetPath);
        }
    }

    public static Typeface getTypeface() {
        return typeface;
    }
}
