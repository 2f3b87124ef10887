/*
 * Hashes strings into lowercase hex: sha256Hex and md5Hex return full digests, while shortHash
 * folds the MD5 hex into 8 characters from 0-9, A-Z and a-z and then hex-encodes their codes,
 * giving 16 hex digits. Null or empty input to shortHash yields an empty string. When a failure is
 * caught, the digest methods return an empty string and shortHash returns its input.
 */
package com.taltalia.util;

import java.security.MessageDigest;

public class HashUtils {

    private final static char[] hexDigits = {'0', '1', '2', '3', '4','5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Gives 64 hex characters for the 32-byte digest via toHex, or an empty string if the
     * algorithm lookup or UTF-8 encoding fails.
     */
    public static String sha256Hex(String str) {
        MessageDigest messageDigest;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("utf-8"));
            encodeStr = toHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    public static String md5Hex(String str) {
        MessageDigest messageDigest = null;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            encodeStr = bytesToHexString(messageDigest.digest((str.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    public static String shortHash(String sourceStr) {
        try {
            return bytesToHexString(toShortBytes(sourceStr));
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return sourceStr;
    }

    private static byte[] toShortBytes(String sourceStr) {
        byte[] shortBytes = new byte[0];
        if (null != sourceStr && !sourceStr.equals("")) {
            String md5String = md5Hex(sourceStr);
            shortBytes = compressToBytes(md5String);
        }
        return shortBytes;
    }

    private static byte[] compressToBytes(String md5String) {
        int[] md5Ints = hexToInts(md5String);
        byte[] shortBytes = new byte[8];

        for (int i = 0 ; i <= 7 ; i++) {
            assert md5Ints != null;
            // Example: a hex string starting "1234" gives ints 18 and 52, whose sum 70 mod 62 is
            // 8; a pair sums to at most 510, so the result always lies in 0..61.
            shortBytes[i] = (byte) ((md5Ints[i * 2] + md5Ints[i * 2 + 1]) % 62);

            // The offsets map 0-9 to '0'-'9' (+48), 10-35 to 'A'-'Z' (+55) and 36-61 to 'a'-'z'
            // (+61), so 8 becomes '8', code 56, which shortHash writes as "38".
            if (shortBytes[i] >= 0 && shortBytes[i] <= 9) {
                shortBytes[i] += 48;
            } else if (shortBytes[i] >= 10 && shortBytes[i] <= 35) {
                shortBytes[i] += 55;
            } else {
                shortBytes[i] += 61;
            }
        }
        return shortBytes;
    }

    private static int[] hexToInts(String md5String) {
        int stringLength = md5String.length();
        if (stringLength % 2 == 1) {
            return null;
        }
        char[] charArray = new char[stringLength];
        int[] intArray = new int[stringLength / 2];
        md5String.getChars(0, stringLength, charArray, 0);
        for (int i = 0; i < stringLength / 2 ; i++) {
            intArray[i] = Integer.parseInt(String.valueOf(charArray[i * 2]) + String.valueOf(charArray[i * 2 + 1]), 16);
        }
        return intArray;
    }

    private static String bytesToHexString(byte[] bytes){
        StringBuilder stringBuilder = new StringBuilder();
        String stmp;
        for (byte bt : bytes) {
            // Adding 256 maps a negative byte into 0..255, so -1 gives "ff"; a single digit gets a
            // leading zero, so 5 gives "05".
            stmp = Integer.toHexString(bt < 0 ? bt + 256 : bt);
            if(stmp.length() < 2) stringBuilder.append("0");
            stringBuilder.append(stmp);
        }
        return stringBuilder.toString();
    }

    public static String toHex(byte[] bytes) {
        char[] v = new char[bytes.length * 2];
        int i = 0;
        for (byte b : bytes) {
            // b is sign-extended to int, so masking after the shift keeps only the high nibble; -1
            // still yields "ff", the same output bytesToHexString gives.
            v[i++] = hexDigits[(b >>> 4) & 0xf];
            v[i++] = hexDigits[b & 0xf];
        }
        return new String(v);
    }
}
