/*
 * Converts byte arrays to lowercase hex text and back, using two characters per byte.
 */
package com.taltalia.util;

public class HexCodec {
    private final static char[] hexDigits = {'0', '1', '2', '3', '4','5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] bytes) {
        char[] v = new char[bytes.length * 2];
        int i = 0;
        for (byte b : bytes) {
            v[i++] = hexDigits[(b >>> 4) & 0xf];
            v[i++] = hexDigits[b & 0xf];
        }
        return new String(v);
    }

    public static byte[] fromHex(String hexString) {
        if(hexString == null || hexString.trim().equals("")) {
            return new byte[0];
        }

        // The length is halved by integer division, so an odd trailing character is dropped: "abc"
        // gives one byte, 0xab. A non-hex pair throws NumberFormatException to the caller.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            String subStr = hexString.substring(i * 2, i * 2 + 2);
            // Values above 127 wrap on the cast, so "ff" becomes -1.
            bytes[i] = (byte)Integer.parseInt(subStr, 16);
        }
        return bytes;
    }
}
