/*
 * Checks CgiPacketCodec's reply parsers, which return a value or -1, QvDeviceChannelsInfo reading
 * a reply that ends early, and the byte layout of a text packet.
 */
package com.taltalia.qvnet.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalia.publico.entity.QvDeviceChannelsInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The packets QvPlayerCore builds and parses on the device's transparent channel.
 */
public class CgiPacketCodecTest {

    @Test
    public void repliesGiveTheirValueOrMinusOne() {
        // A reply {0, 2} gives 2; a nonzero first byte gives -1, and so does {0, 5}, so 5 is not
        // an accepted fps value.
        assertEquals(2, CgiPacketCodec.parseFps(new byte[]{0, 2}));
        assertEquals(-1, CgiPacketCodec.parseFps(new byte[]{1, 2}));
        assertEquals(-1, CgiPacketCodec.parseFps(new byte[]{0, 5}));
        assertEquals(4, CgiPacketCodec.parseVersion(new byte[]{0, 4}));
        assertEquals(-1, CgiPacketCodec.parseVersion(new byte[]{1, 4}));
        // The unlock status is byte 0, whatever follows.
        assertEquals(3, CgiPacketCodec.parseUnlockResult(new byte[]{3, 0}));
        // A one-byte reply gives -1 even though byte 0 is present.
        assertEquals(-1, CgiPacketCodec.parseUnlockResult(new byte[]{0}));
        // The third byte is the channel type when it is present; a two-byte reply gives 3.
        assertEquals(1, CgiPacketCodec.parseChannelType(new byte[]{0, 7, 1}));
        assertEquals(3, CgiPacketCodec.parseChannelType(new byte[]{0, 7}));
        // For channel 5: {5, 0} gives 2, {0, 5, 1} gives 1, and {0, 4, 1} gives 3 because its
        // channel byte is 4, not 5.
        assertEquals(2, CgiPacketCodec.parseChannelState(5, new byte[]{5, 0}));
        assertEquals(1, CgiPacketCodec.parseChannelState(5, new byte[]{0, 5, 1}));
        assertEquals(3, CgiPacketCodec.parseChannelState(5, new byte[]{0, 4, 1}));
    }

    @Test
    public void channelsReplyEndingInsideTheLockBytesIsRead() {
        // 4 channels, their visibility byte, then 2 of the 4 lock bytes and no talk byte
        QvDeviceChannelsInfo info = new QvDeviceChannelsInfo(new byte[]{0, 4, 4, 0, 15, 1, 1});
        assertEquals(4, info.getSumNum());
        // Talk is reported as enabled for channel 1 even though the reply has no talk byte.
        assertTrue(info.isTalkEnable(1));
    }

    @Test
    public void textPacketHasSixteenByteHeaderThenText() {
        byte[] packet = CgiPacketCodec.buildTextPacket(3, 4, true, "ab");

        // 18 bytes: a 16-byte header plus the 2 text bytes.
        assertEquals(18, packet.length);
        // The first four bytes are the first argument, a 0, the second argument, and 1 for true;
        // the rest of the header is zero.
        assertArrayEquals(new byte[]{3, 0, 4, 1}, Arrays.copyOf(packet, 4));
        assertArrayEquals(new byte[12], Arrays.copyOfRange(packet, 4, 16));
        assertEquals("ab", new String(packet, 16, 2, StandardCharsets.US_ASCII));
    }
}
