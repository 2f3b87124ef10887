/*
 * Builds the push language tag from the default locale and stores it for later requests.
 */
package com.taltalia.publico.utils;

import com.taltalia.publico.common.SDKVariates;

import java.util.Locale;

public class QvLanguageUtil {

    /**
     * Language in which the alarm server writes push texts: the phone's language code, with the
     * country for Chinese (zh-CN, zh-TW). Kept in SDKVariates.NOTIFY_LANGUAGE.
     */
    public static String initMsgNotifyLang() {
        // Reads the locale at each call. Example: zh_TW gives "zh-TW", en_US gives "en", and zh
        // with no country gives "zh".
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if ("zh".equals(lang) && locale.getCountry().length() > 0) {
            lang = lang + "-" + locale.getCountry();
        }
        SDKVariates.NOTIFY_LANGUAGE = lang;
        return lang;
    }
}
