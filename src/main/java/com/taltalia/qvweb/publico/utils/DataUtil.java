/*
 * Packs integers into bytes and reads them back, sets and tests single bits in int and Long flag
 * words, writes bytes as hex, and makes random letter-digit strings. The byte readers mask each
 * byte with & 0xFF, so a byte such as 0x80 adds 128 rather than -128. Most helpers are static;
 * bytes2int and int2bytes are reached through the shared instance.
 */
package com.taltalia.qvweb.publico.utils;

import java.util.Random;

/**
 * Bit and byte helpers for the device's binary replies and the SDK's flag words.
 */
public class DataUtil {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    private static final Random random = new Random();
    /**
     * The one shared instance, used for the non-static methods; the class keeps no per-instance
     * state.
     */
    private static final DataUtil instance = new DataUtil();

    public static DataUtil getInstanse() {
        return instance;
    }

    /**
     * Big-endian: the first of len bytes is the most significant, each taken unsigned.
     */
    public int bytes2int(byte[] bytes, int len) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            // Example: bytes {0x01, 0x02} with len 2 give (1 << 8) | 2 = 258; with len above 4 the
            // earliest bytes are shifted out of the int.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * The four bytes of value, most significant first (the inverse of bytes2int).
     */
    public byte[] int2bytes(int value) {
        // The byte cast keeps the low 8 bits of each shift, so 258 gives {0, 0, 1, 2}, which
        // bytes2int with len 4 turns back into 258.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * The eight bits of value, lowest bit first, each as 0 or 1: bit i of the byte is entry i.
     */
    public static byte[] getBooleanArray(byte value) {
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Example: 0x05 gives {1, 0, 1, 0, 0, 0, 0, 0}.
            array[i] = (byte) ((value >> i) & 1);
        }
        return array;
    }

    public static int setIntState(int value, int bit, boolean state) {
        // Example: setIntState(0b0100, 0, true) gives 0b0101, and setIntState(0b0100, 2, false)
        // gives 0.
        return state ? value | (1 << bit) : value & ~(1 << bit);
    }

    public static Long setLongState(Long value, int bit, boolean state) {
        // A null flag word counts as 0, so setting a bit on null gives a word with just that bit.
        long v = value == null ? 0L : value;
        return state ? v | (1L << bit) : v & ~(1L << bit);
    }

    public static boolean getLongState(Long value, int bit) {
        // A null word reads every bit as unset.
        return value != null && ((value >> bit) & 1L) == 1L;
    }

    /**
     * The unsigned 32-bit number in data[offset..offset+3], read low byte first when littleEndian.
     */
    public static long longFrom4Bytes(byte[] data, int offset, boolean littleEndian) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // Example: bytes {0x01, 0, 0, 0} at offset 0 give 1 when little-endian and 16777216
            // when big-endian; the long result keeps values above Integer.MAX_VALUE positive.
            int index = littleEndian ? offset + 3 - i : offset + i;
            value = (value << 8) | (data[index] & 0xFF);
        }
        return value;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, in upper case: the byte -1 gives "FF", and an empty array gives
            // an empty string.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * length letters and digits, chosen at random.
     */
    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }
}
