/*
 * Converts between plain preference text and Base64 AES ciphertext, both directions using the one
 * static key set by initAesKey. Each direction returns its input unchanged when no key is set,
 * when the text is empty, or when the cipher fails. A caller therefore cannot tell from the result
 * alone whether any conversion happened.
 */
package com.taltalia.qvweb.publico.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.taltalia.publico.utils.LogUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values kept in SharedPreferences with the AES key the app hands to the SDK
 * (QvCore.setAesKey). The same text always gives the same output, because encoded values are also
 * used as preference keys. Until a key is set, values pass through unchanged.
 */
public class EncryptUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Static and shared by both methods; it stays null until initAesKey runs, and each later call
     * replaces it for all following calls.
     */
    private static SecretKeySpec aesKey;

    /**
     * The key must be 16, 24 or 32 bytes long.
     */
    public static void initAesKey(byte[] key) {
        aesKey = new SecretKeySpec(key, "AES");
    }

    /**
     * Returns Base64 text of the encrypted UTF-8 bytes; empty text stays empty. On a cipher
     * error the input is returned as it is.
     */
    public static String encodeWithAes(String data) {
        if (aesKey == null || TextUtils.isEmpty(data)) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves out line breaks, so the result is a single line that can also serve
            // as a preference key.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return data;
        }
    }

    /**
     * Reverses encodeWithAes. Text that does not decrypt with the key is returned as it is.
     */
    public static String decodeWithAes(String data) {
        if (aesKey == null || TextUtils.isEmpty(data)) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            // Bad Base64 or a padding mismatch throws here and lands in the catch below, which
            // hands the input back unchanged.
            byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return data;
        }
    }
}
