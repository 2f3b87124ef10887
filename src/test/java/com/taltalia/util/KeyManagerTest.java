/*
 * Checks KeyManager end to end against the ConfigStore preferences: init leaves a non-empty stored
 * key, hex ciphertext decrypts back and still does after a second init, the Base64 form carries
 * the same bytes as the hex form, and text that is not whole blocks passes through untouched.
 */
package com.taltalia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taltalia.app.BaseApplication;
import com.taltalia.session.diagnostics.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's AES key: made once, kept wrapped in ConfigStore, and used for the hex and Base64
 * ciphertexts of stored settings.
 */
@RunWith(RobolectricTestRunner.class)
// Only BaseApplication's start runs (the preferences and the key need its instance), without the
// rest of App's start.
@Config(application = KeyManagerTest.BaseApp.class)
public class KeyManagerTest {

    /**
     * Empty foreground and background hooks, because the tests need only the application instance
     * and no reaction to activities.
     */
    public static class BaseApp extends BaseApplication {
        @Override
        protected void onAppForeground(Activity activity) {
        }

        @Override
        protected void onAppBackground(Activity activity) {
        }
    }

    @Test
    public void hexCiphertextRoundTripsAndSurvivesReinit() {
        KeyManager.init();
        String storedKey = ConfigStore.getInstance().getPrimaryKey();
        assertFalse(storedKey.isEmpty());

        String cipher = KeyManager.aesEncryptHex("admin password");
        assertNotEquals("admin password", cipher);
        // The ciphertext must be lowercase hex in whole groups of 32 characters, each group being
        // one 16-byte AES block.
        assertTrue(cipher.matches("([0-9a-f]{32})+"));
        assertEquals("admin password", KeyManager.aesDecryptHex(cipher));

        // A second start reads the same stored key instead of making a new one.
        KeyManager.init();
        assertEquals(storedKey, ConfigStore.getInstance().getPrimaryKey());
        // The old ciphertext still decrypts, which shows that the key bytes stayed the same and
        // not only the stored string.
        assertEquals("admin password", KeyManager.aesDecryptHex(cipher));
    }

    @Test
    public void base64CiphertextUsesTheSameKey() throws Exception {
        KeyManager.init();
        String cipher = KeyManager.aesEncryptBase64("log line");
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance(KeyManager.getTransformation());
        // Decrypting here with the exposed key and transformation checks that aesEncryptBase64
        // really uses that key, without relying on KeyManager's own decrypt.
        aes.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(KeyManager.getAesKey(), "AES"));
        assertEquals("log line", new String(aes.doFinal(ByteCodec.decode(cipher)), "UTF-8"));
        // Two separate encryptions of the same text must give equal bytes, so this test also
        // expects the transformation to give the same output on every call.
        assertEquals(KeyManager.aesEncryptHex("log line"), HexCodec.toHex(ByteCodec.decode(cipher)));
    }

    @Test
    public void textThatIsNotWholeBlocksIsReturnedAsIs() {
        KeyManager.init();
        // Six hex characters are not a 32-character block, so decryption hands them back
        // unchanged; empty text encrypts to empty text.
        assertEquals("abc123", KeyManager.aesDecryptHex("abc123"));
        assertEquals("", KeyManager.aesEncryptHex(""));
    }
}
