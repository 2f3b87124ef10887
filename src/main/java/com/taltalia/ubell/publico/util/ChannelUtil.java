/*
 * Encodes a raw channel byte block as Base64 text with the SDK's Base64 class, so the block can be
 * kept as a string.
 */
package com.taltalia.ubell.publico.util;

import com.taltalia.publico.utils.Base64;

/**
 * Turns a device's raw channel block into the text that Device stores and QvDeviceChannelsInfo
 * reads back.
 */
public class ChannelUtil {

    /**
     * Null data gives null, which QvDeviceChannelsInfo reads as the one-channel default.
     */
    public static String toChannelsString(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encode(data);
    }
}
