/*
 * Encodes small request byte arrays and decodes device replies into int codes. Every method is
 * static and keeps no state, so calls can be made in any order. Builders return fresh arrays whose
 * unset bytes stay zero. Parsers check the length and often a leading status byte. On null, short
 * or mismatched input they return a fallback value (-1, -2 or 3) instead of throwing. One shared
 * helper maps a reply code of 0, 1 or anything else to 2, 1 or 3.
 */
package com.taltalia.qvnet.device;

import com.taltalia.publico.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class CgiPacketCodec {

    public static int parseHangUpType(byte[] data) {
        if (!hasMinLength(data, 1)) {
            return -1;
        }

        LogUtil.i("ReceiveHangUpData type = " + data[0]);
        // The byte is returned sign-extended, so 128 to 255 come back negative. A 255 byte returns
        // -1, the same value as short input.
        return data[0];
    }

    public static byte[] buildFpsQueryPacket() {
        byte[] packet = new byte[1];
        packet[0] = 0;
        return packet;
    }

    public static int parseFps(byte[] data) {
        // Expects {0, mode}. A non-zero status byte gives -1, and so does a mode outside 0 to 2.
        if (!hasMinLength(data, 2) || data[0] != 0) {
            return -1;
        }

        switch (data[1]) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            default: return -1;
        }
    }

    /**
     * Any action other than 1 or 2, negatives included, is encoded as 0.
     */
    public static byte[] buildModePacket(int action) {
        byte[] packet = new byte[1];
        switch (action) {
            case 1: packet[0] = 1; break;
            case 2: packet[0] = 2; break;
            default: packet[0] = 0; break;
        }
        return packet;
    }

    public static byte[] buildBytePacket(int value) {
        byte[] packet = new byte[1];
        // Only the low 8 bits are kept: 300 becomes 44, and 255 is stored as the signed byte -1.
        packet[0] = (byte) value;
        return packet;
    }

    public static byte[] buildTextPacket(int type, int action, boolean shouldGetAck, String text) {
        byte[] content = text.getBytes();
        byte[] reserved = new byte[12];
        Arrays.fill(reserved, (byte) 0);

        // The header is 16 bytes: type, a zero, action, the ack flag (1 or 0) and 12 zero bytes.
        // The text follows in the platform default charset, so "abc" gives a 19-byte packet. A
        // null text throws before anything is built.
        ByteBuffer buffer = ByteBuffer.allocate(16 + content.length);
        buffer.put((byte) type)
                .put((byte) 0)
                .put((byte) action)
                .put((byte) (shouldGetAck ? 1 : 0))
                .put(reserved)
                .put(content);
        return buffer.array();
    }

    /**
     * Requires two bytes but reads only the first, returned sign-extended.
     */
    public static int parseUnlockResult(byte[] data) {
        if (!hasMinLength(data, 2)) {
            return -1;
        }
        return data[0];
    }

    public static byte[] ackPacket() {
        byte[] packet = new byte[1];
        packet[0] = 0;
        return packet;
    }

    public static int parseVersion(byte[] data) {
        if (!hasMinLength(data, 2) || data[0] != 0) {
            return -1;
        }
        return data[1];
    }

    public static byte[] buildChannelsQueryPacket() {
        byte[] packet = new byte[1];
        packet[0] = 0;
        return packet;
    }

    public static byte[] buildFlagPacket(int value, boolean enabled) {
        byte[] packet = new byte[2];
        packet[0] = (byte) value;
        packet[1] = (byte) (enabled ? 1 : 0);
        return packet;
    }

    // Second byte is left as 0
    public static byte[] buildTwoBytePacket(int value) {
        byte[] packet = new byte[2];
        packet[0] = (byte) value;
        return packet;
    }

    /**
     * Accepts two layouts: exactly {channel, code}, or {0, channel, code, ...}. For example,
     * channel 4 with {0, 4, 1} maps code 1 to state 1. Null input or any other shape gives 3.
     */
    public static int parseChannelState(int channel, byte[] data) {
        if (data == null) {
            return 3;
        }
        if (data.length == 2 && data[0] == channel) {
            return mapCodeToState(data[1]);
        }
        if (data.length >= 3 && data[0] == 0 && data[1] == channel) {
            return mapCodeToState(data[2]);
        }
        return 3;
    }

    /**
     * data[1] is never read. Only the zero status byte and the code at index 2 decide the result.
     */
    public static int parseChannelType(byte[] data) {
        if (data == null || data.length < 3 || data[0] != 0) {
            return 3;
        }

        switch (data[2]) {
            case 0: return 2;
            case 1: return 1;
            default: return 3;
        }
    }

    public static byte[] buildStatePacket(int state) {
        byte[] packet = new byte[20];
        packet[5] = (byte) state;
        return packet;
    }

    /**
     * Needs at least 21 bytes with data[6] equal to requestChannel. Status 0 returns the slot in
     * data[1], status 1 returns -10, and any other status is returned as is. Null gives -2, and a
     * short or non-matching packet gives -1.
     */
    public static int parseSlotResult(int requestChannel, byte[] data) {
        if (data == null) {
            return -2;
        }
        if (data.length >= 21 && requestChannel == data[6]) {
            switch (data[0]) {
                case 0: return data[1];
                case 1: return -10;
                default: return data[0];
            }
        }
        return -1;
    }

    /**
     * Copies bytes 2 to 5 of originPacket into positions 1 to 4, so originPacket needs at least 6
     * bytes or the copy throws. Bytes 6 to 19 stay zero.
     */
    public static byte[] buildReplyPacket(byte[] originPacket, int slot, int reply) {
        byte[] packet = new byte[20];
        packet[0] = (byte) reply;
        packet[1] = originPacket[2];
        packet[2] = originPacket[3];
        packet[3] = originPacket[4];
        packet[4] = originPacket[5];
        packet[5] = (byte) slot;
        return packet;
    }

    /**
     * Uses the same checks as parseSlotResult but returns the status byte itself, so success is 0
     * and status 1 becomes -10.
     */
    public static int parseReplyCode(int requestChannel, byte[] data) {
        if (data == null) {
            return -2;
        }
        if (data.length >= 21 && requestChannel == data[6]) {
            return data[0] == 1 ? -10 : data[0];
        }
        return -1;
    }

    private static boolean hasMinLength(byte[] data, int min) {
        return data != null && data.length >= min;
    }

    private static int mapCodeToState(int code) {
        switch (code) {
            case 0: return 2;
            case 1: return 1;
            default: return 3;
        }
    }
}
