/*
 * Measures the letter prefix of a device type name, stopping at the first character that isn't an
 * ASCII letter.
 */
package com.taltalia.ubell.publico.util;

/**
 * String helpers for device type names such as "IDS1080", whose letter prefix names the product.
 */
public class StringUtils {

    /**
     * Counts the ASCII letters at the start of the text; 0 for null or text starting otherwise.
     */
    public static int getPrefixLength(String text) {
        if (text == null) {
            return 0;
        }
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // Digits, symbols and non-ASCII letters end the prefix: "IDS1080" gives 3, "1080"
            // gives 0.
            if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')) {
                break;
            }
            i++;
        }
        return i;
    }
}
