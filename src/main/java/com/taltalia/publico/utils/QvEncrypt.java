/*
 * Hashing helpers for device passwords. Call sites use EncodeDevicePassword, so a change to the
 * hashing lands in one place.
 */
package com.taltalia.publico.utils;

import com.taltalia.util.HashUtils;

public class QvEncrypt {

    /**
     * Lowercase hex SHA-256 of the UTF-8 text; "" when it cannot be hashed (e.g. null).
     */
    public static String sha256(String text) {
        return HashUtils.sha256Hex(text);
    }

    /**
     * Form in which a device password is sent to and stored for devices that take hashed
     * passwords: its SHA-256.
     */
    public static String EncodeDevicePassword(String password) {
        return sha256(password);
    }
}
