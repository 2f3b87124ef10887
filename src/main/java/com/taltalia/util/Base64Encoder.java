package com.taltalia.util;

/**
 * Maps bytes to a Base64-style alphabet whose index 63 is '-', with '=' padding.
 */
public class Base64Encoder {

    private static final byte[] encodeTable = new byte[64];
    private static final byte[] decodeTable = new byte[128];

    static {
        // Data will encode to Base64 table
        // This array has size of 64 indexed from 0 to 63
        // encodeTable[index] = the character in
        // Base64 encoded space at position index
        char c = 'A';
        for (int i = 0; i < 26; i++, c++)
            encodeTable[i] = (byte) c;

        c = 'a';
        for (int i = 26; i < 52; i++, c++)
            encodeTable[i] = (byte) c;

        c = '0';
        for (int i = 52; i < 62; i++, c++)
            encodeTable[i] = (byte) c;

        encodeTable[62] = '+';
        encodeTable[63] = '-';

        // Initially will contain non-character
        // meaning that elements of decodeTable
        // never been accessed with non-zero value.
        final byte nc = -1;
        // Any byte outside the 64 alphabet characters decodes to -1 as a "not a character" marker.
        for (int i = 0; i < decodeTable.length; i++)
            decodeTable[i] = nc;

        // each character in Base64 space has
        //index in encodeTable. This value will be
        // saved in decodeTable at position equal to
        // that character.
        // A characters has 0 index in encodeTable
        // and will be placed in decodeTable at position 65
        // which is ascii code for 'A' character.
        // Calculating values of decodeTable array
        for (int j = 0; j < encodeTable.length; j++)
            decodeTable[encodeTable[j]] = (byte) j;
    }

    /**
     * Encodes array of bytes into Base64 string
     * 将地位数组转换成可阅读的字符串格式
     *
     * @param bytes data to encode
     * @return String
     * representing byte array into Base64 encoded string.
     */
    public static String encode(byte[] bytes) {

        byte[] B64bytes = null;
        // Output is 4 characters per started 3-byte group; e.g. 5 bytes give mod 2 and ((5/3)+1)*4
        // = 8 characters. An empty array yields an empty string, and null throws.
        int dataLenMod3 = bytes.length % 3;

        if (dataLenMod3 == 0) {
            B64bytes = new byte[(bytes.length * 4 / 3)];
        } else {
            B64bytes = new byte[((bytes.length / 3) + 1) * 4];
        }

        // Only whole 3-byte groups go through the loop; the 1 or 2 trailing bytes are written into
        // the last 4 slots by the switch below.
        int seglen = bytes.length - dataLenMod3;
        int offset = 0;
        int B64offset = 0;
        while (offset < seglen) {
            // Masking with 0xff turns signed bytes into 0..255 before the shifts.
            int b1 = bytes[offset] & 0xff;
            int b2 = bytes[offset + 1] & 0xff;
            int b3 = bytes[offset + 2] & 0xff;
            B64bytes[B64offset] = encodeTable[b1 >>> 2 & 0x3f];
            B64bytes[B64offset + 1] = encodeTable[(b1 << 4 | b2 >>> 4) & 0x3f];
            B64bytes[B64offset + 2] = encodeTable[(b2 << 2 | b3 >>> 6) & 0x3f];
            B64bytes[B64offset + 3] = encodeTable[b3 & 0x3f];
            offset += 3;
            B64offset += 4;
        }

        switch (dataLenMod3) {
            case 1:
                int b1 = bytes[bytes.length - 1] & 0xff;
                B64bytes[B64bytes.length - 4] = encodeTable[b1 >>> 2 & 0x3f];
                B64bytes[B64bytes.length - 3] = encodeTable[b1 << 4 & 0x3f];
                // One leftover byte fills 2 characters and two '='; two leftover bytes fill 3
                // characters and one '='.
                B64bytes[B64bytes.length - 2] = '=';
                B64bytes[B64bytes.length - 1] = '=';
                break;
            case 2:
                b1 = bytes[bytes.length - 2] & 0xff;
                int b2 = bytes[bytes.length - 1] & 0xff;
                B64bytes[B64bytes.length - 4] = encodeTable[b1 >>> 2 & 0x3f];
                B64bytes[B64bytes.length - 3] = encodeTable[(b1 << 4 | b2 >>> 4) & 0x3f];
                B64bytes[B64bytes.length - 2] = encodeTable[b2 << 2 & 0x3f];
                B64bytes[B64bytes.length - 1] = '=';
                break;
        }
        return new String(B64bytes);
    }
}
