/*
 * Converts between bytes and standard Base64 text by handing each direction to the Base64 helper.
 */
package com.taltalia.util;

import com.taltalia.publico.utils.Base64;

/**
 * Text form of binary keys and ciphertext: standard Base64.
 */
public class ByteCodec {

    public static String encode(byte[] data) {
        return Base64.encode(data);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text);
    }
}
