/*
 * Reports whether the default locale, read at each call, lays text out right to left.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class RtlUtils {

    /**
     * Whether the current locale lays text out right to left.
     */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
