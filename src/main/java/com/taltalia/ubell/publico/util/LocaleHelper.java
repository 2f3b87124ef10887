/*
 * Gives the same result as LanguageHelper.wrapContext, which it calls directly.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;

public class LocaleHelper {

    public static Context wrapContext(Context context) {
        return LanguageHelper.wrapContext(context);
    }
}
