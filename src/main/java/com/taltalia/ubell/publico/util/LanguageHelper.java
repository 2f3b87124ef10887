/*
 * Builds a context whose resources use the JVM default locale, and sets the custom font from
 * FontUtils on text views.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Locale;

/**
 * Applies the app's language and font. The app has no language setting of its own, so the
 * language is the system's.
 */
public class LanguageHelper {

    public static Context wrapContext(Context context) {
        // A copy, so the passed context's configuration stays as it is; only the returned context
        // carries the locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return context.createConfigurationContext(configuration);
    }

    /**
     * Gives the text view the custom font, if one is set.
     */
    public static void applyFont(TextView textView) {
        Typeface typeface = FontUtils.getTypeface();
        // With no custom font the view keeps its current typeface.
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
