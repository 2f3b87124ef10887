/*
 * Thin wrapper over android.util.Base64 that fixes one pair of flags for all SDK encoding and
 * decoding.
 */
package com.taltalia.publico.utils;

/**
 * Standard Base64 (RFC 2045 alphabet, '=' padding). Encoding adds no line breaks; decoding
 * tolerates them.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
