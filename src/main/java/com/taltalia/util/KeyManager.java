/*
 * Keeps an RSA key pair in the Android keystore under alias "key2" and uses it to wrap a 128-bit
 * AES key that ConfigStore holds as the primary key. init must run first: it loads the keystore,
 * creates the pair if it is absent, migrates a value left under the old alias "key", then unwraps
 * or generates the AES key and builds three shared ciphers. The aes* methods use those ciphers.
 * Like rsaEncrypt and rsaDecrypt, they log failures and return their input instead of throwing.
 * Below API 28 the private key entry is cached; from 28 on, keys are fetched by alias on each
 * call.
 */
package com.taltalia.util;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;

import com.taltalia.app.BaseApplication;
import com.taltalia.session.diagnostics.ConfigStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeyManager {

    private static KeyStore keyStore;
    private static KeyStore.PrivateKeyEntry privateKeyEntry;// only set below API 28
    private static IvParameterSpec ivSpec;
    /**
     * Read by initCiphers and getTransformation; with this ECB value, initCiphers takes its branch
     * without an IV.
     */
    private static String transformation = "AES/ECB/PKCS7Padding";

    /**
     * Built once by initCiphers and shared by the synchronized aes* methods; these fields stay
     * null until init succeeds.
     */
    private static Cipher encryptCipher;
    private static Cipher encryptCipherAlt;
    private static Cipher decryptCipher;
    /**
     * Raw AES key bytes unwrapped from the stored primary key; getAesKey returns this array
     * itself, not a copy.
     */
    private static byte[] aesKey;

    private static boolean isApi28OrLater;

    static {
        isApi28OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static void init() {
        try{
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // A failure here is only logged; each later step catches its own exceptions, and on
            // API 28+ rsaEncrypt and rsaDecrypt return their input when keyStore is null.
            keyStore.load(null);
        } catch (Exception e){
            Logger.logThrowable(e);
        }

        // Below JELLY_BEAN_MR2 only the keystore is loaded, so the ciphers stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Order matters: the key2 pair must exist before checkNewKey re-encrypts with it. The
            // migration must also store the primary key before initCiphers reads it, or
            // initCiphers would find no key and generate a new AES key.
            createKeyPair("key2");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                try {
                    privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("key2", null);
                }catch (Exception e){
                    Logger.logThrowable(e);
                }
            }

            checkNewKey();
            initCiphersSafely();
        }
    }

    public static String getTransformation() {
        return transformation;
    }

    public static String rsaEncrypt(String text) {
        if (TextUtils.isEmpty(text)) return text;
        // Empty text, or no usable key source for this API level, returns the input unchanged.
        if (!isApi28OrLater && privateKeyEntry == null) {
            return text;
        } else if (isApi28OrLater && keyStore == null) {
            return text;
        }

        String result = null;
        try {
            Cipher inputCipher = Cipher.getInstance(
                    "RSA/ECB/PKCS1Padding");

            if (isApi28OrLater) {
                // Encrypts with the public key of the key2 certificate; only the matching private
                // key used in rsaDecrypt reverses it.
                inputCipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate("key2").getPublicKey());
            } else {
                inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
            }


            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(
                    outputStream, inputCipher);
            cipherOutputStream.write(text.getBytes("UTF-8"));
            cipherOutputStream.close();

            byte [] vals = outputStream.toByteArray();
            // ByteCodec.encode turns the ciphertext bytes into text; rsaDecrypt undoes this with
            // ByteCodec.decode.
            result = ByteCodec.encode(vals);
        }catch (Exception e){
            Logger.logThrowable(e);

            return text;
        }
        return result;
    }

    public static String rsaDecrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) return cipherText;
        if (!isApi28OrLater && privateKeyEntry == null) {
            return cipherText;
        } else if (isApi28OrLater && keyStore == null) {
            return cipherText;
        }

        // Starts as the input, so any exception after this point returns the ciphertext unchanged.
        String result = cipherText;
        try {
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");


            if (isApi28OrLater) {
                output.init(Cipher.DECRYPT_MODE, keyStore.getKey("key2", null));
            } else {
                output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            }

            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream( ByteCodec.decode(cipherText)), output);
            ArrayList values = new ArrayList<>();
            int nextByte;
            // Reads the decrypted stream one byte at a time until -1, collecting boxed bytes
            // before copying them into an array.
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte)nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = (Byte)values.get(i);
            }

            result = new String(bytes, 0, bytes.length, "utf-8");
        }catch (Exception e){
            Logger.logThrowable(e);
        }
        return result;
    }

    /**
     * synchronized because encryptCipher is one shared instance; doFinal returns it to its
     * initialised state for the next call, so calls must not interleave.
     */
    synchronized public static String aesEncryptHex(String text) throws NullPointerException{
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String result = text;
        try {
            byte[] textBytes = text.getBytes("utf-8");
            // If init never built the cipher, the NullPointerException from this call is caught
            // below and the input text is returned.
            byte[] resultBytes = encryptCipher.doFinal(textBytes);
            result = HexCodec.toHex(resultBytes);
        }catch (Exception e){
            Logger.logThrowable(e);
        }
        return result;
    }

    /**
     * Uses its own cipher instance, encryptCipherAlt, which is stateful too, so concurrent calls
     * are serialized the same way.
     */
    synchronized public static String aesEncryptBase64(String text) throws NullPointerException{
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String result = text;
        try {
            byte[] textBytes = text.getBytes("utf-8");
            byte[] resultBytes = encryptCipherAlt.doFinal(textBytes);
            result = ByteCodec.encode(resultBytes);
        }catch (Exception e){
            Logger.logThrowable(e);
        }
        return result;
    }

    synchronized public static String aesDecryptHex(String cipherText) throws NullPointerException{
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }

        String result = cipherText;

        // AES output comes in whole 16-byte blocks, that is, multiples of 32 hex characters;
        // "hello" pads to one block, which is 32 characters. Other lengths are logged and returned
        // as they are.
        if (cipherText.length() % 32 != 0) {
            Logger.info("string size error : "+cipherText.length());
            return result;
        }

        try {
            byte[] encryptedBytes = HexCodec.fromHex(cipherText);
            byte[] resultBytes = decryptCipher.doFinal(encryptedBytes);
            result = new String(resultBytes, "utf-8");
        }catch (Exception e){
            Logger.logThrowable(e);
        }
        return result;
    }

    /**
     * Unlike rsaEncrypt, this uses a fixed public key instead of the keystore and passes every
     * exception to the caller.
     */
    public static String rsaEncryptWithEmbeddedKey(String content) throws Exception {
        // X.509 SubjectPublicKeyInfo text, the form X509EncodedKeySpec expects after
        // ByteCodec.decode.
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCaEp8bdq/s2BAQv7nK41a8E9ALeirPAKa2en8X60qtQRWFeiDYWhURRlyxoU8VHGuZSvAvT/CHfnE8jKsMJkVrkcjV1ayT34iTW8RAXjoGKXWCv4cevGlUB0D2rskgeSkOJMZVksCyNAO12apDfcg0xbFlLb+Su3n0zYKLsNt2EwIDAQAB";
        byte[] encoded = ByteCodec.decode(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(encoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, pubKey);

        byte [] encryptData = cipher.doFinal(content.getBytes("utf-8"));
        return ByteCodec.encode(encryptData);
    }

    public static byte[] getAesKey() {
        return aesKey;
    }

    private static void createKeyPair(String keyAlias) {

        if ("".equals(keyAlias)) return;
        try{

            // Generates only when the alias is missing, so repeated init calls keep the existing
            // pair and the data it wraps.
            if (!keyStore.containsAlias(keyAlias)) {
                Logger.info("create key store");

                Calendar cal = Calendar.getInstance();
                Calendar cal1 = Calendar.getInstance();
                // The self-signed certificate is valid from now until 30 years ahead.
                cal1.add(Calendar.YEAR, 30);
                KeyPairGeneratorSpec spec = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    spec = new KeyPairGeneratorSpec.Builder(BaseApplication.getInstance())
                            .setAlias(keyAlias)
                            .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(cal.getTime())
                            .setEndDate(cal1.getTime())
                            .build();
                }

                // Bound to the AndroidKeyStore provider, the generator stores the new pair under
                // the spec's alias, so the returned pair is not needed.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    generator.initialize(spec);
                }

                generator.generateKeyPair();
            }
        }catch (Exception e){
            Logger.logThrowable(e);
        }
    }

    /*
    Moves a stored key encrypted with the old keystore alias "key" over to the
    current alias "key2" and clears the old value.
     */
    private static void checkNewKey() {
        // An empty value or "0" means nothing is waiting to migrate.
        String secondaryKey = ConfigStore.getInstance().getSecondaryKey();
        if (TextUtils.isEmpty(secondaryKey) || secondaryKey.equals("0")) return;
        Logger.info("checkNewKey start");

        if (keyStore == null) {
            Logger.error("keyStore is null");
            return;
        }

        KeyStore.PrivateKeyEntry oldPrivateKeyEntry = null;

        // Below API 28 the old entry is fetched up front, and a missing one ends the migration;
        // from 28 on, the old key is looked up by alias inside the try.
        if (!isApi28OrLater) {
            try {
                oldPrivateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("key", null);
            }catch (Exception e){
                Logger.logThrowable(e);
            }
            if (oldPrivateKeyEntry == null) {
                Logger.error("oldPrivateKeyEntry is null");
                return;
            }
        }

        String decryptStr = null;
        try {
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");


            if (isApi28OrLater) {
                output.init(Cipher.DECRYPT_MODE, keyStore.getKey("key", null));
            } else {
                output.init(Cipher.DECRYPT_MODE, oldPrivateKeyEntry.getPrivateKey());
            }
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(ByteCodec.decode(secondaryKey)), output);
            ArrayList values = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte)nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = (Byte)values.get(i);
            }

            decryptStr = new String(bytes, 0, bytes.length, "utf-8");
        }catch (Exception e){
            Logger.logThrowable(e);
        }
        // A decryption failure leaves decryptStr null and keeps the secondary key, so the
        // migration is tried again on the next init.
        if (decryptStr == null) {
            Logger.error("decryptStr is null");
            return;
        }

        String primaryKey = rsaEncrypt(decryptStr);
        ConfigStore.getInstance().setPrimaryKey(primaryKey);
        // Cleared only after the re-encrypted value is stored, so an interruption between the two
        // steps repeats the migration on the next init.
        ConfigStore.getInstance().setSecondaryKey("");

        Logger.info("checkNewKey end");
    }

    /**
     * Any exception from initCiphers is logged here and leaves the cipher fields as they were.
     */
    private static void initCiphersSafely(){
        try {
            initCiphers();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    private static void initCiphers(){
        // A stored "0" or empty value means there is no key yet: a fresh AES key is encoded,
        // wrapped with rsaEncrypt and saved.
        if (ConfigStore.getInstance().getPrimaryKey().equals("0") || TextUtils.isEmpty(ConfigStore.getInstance().getPrimaryKey())) {
            ConfigStore.getInstance().setPrimaryKey(rsaEncrypt(ByteCodec.encode(generateAesKey())));
        }
        // Reads the primary key back and unwraps it even right after generation, so the ciphers
        // always use the stored key.
        aesKey = ByteCodec.decode(rsaDecrypt(ConfigStore.getInstance().getPrimaryKey()));
        SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");

        // The IV branch runs only when ivSpec is set and the transformation names CBC; with the
        // current ECB transformation, the else branch builds all three ciphers from the key alone.
        if (ivSpec != null && transformation.contains("CBC")) {
            try {
                encryptCipher = Cipher.getInstance(transformation);
                encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

                encryptCipherAlt = Cipher.getInstance(transformation);
                encryptCipherAlt.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

                decryptCipher = Cipher.getInstance(transformation);
                decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            }catch (Exception e){
                Logger.logThrowable(e);
            }
        } else {
            try {
                encryptCipher = Cipher.getInstance(transformation);
                encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);

                encryptCipherAlt = Cipher.getInstance(transformation);
                encryptCipherAlt.init(Cipher.ENCRYPT_MODE, keySpec);

                decryptCipher = Cipher.getInstance(transformation);
                decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
            }catch (Exception e){
                Logger.logThrowable(e);
            }
        }
    }

    /**
     * Returns the 16-byte key from a 128-bit AES KeyGenerator, or null if any step throws.
     */
    private static byte[] generateAesKey() {
        byte[] key = null;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

            SecureRandom secureRandom;
            // The SHA1PRNG source depends on SDK level: the default lookup from 28 and below 17,
            // this class's CryptoProvider on 24 to 27, and the provider named "Crypto" on 17 to
            // 23.
            if (Build.VERSION.SDK_INT >= 28) {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            } else if (Build.VERSION.SDK_INT > 23) {
                secureRandom = SecureRandom.getInstance("SHA1PRNG",
                        new CryptoProvider());
            } else if (Build.VERSION.SDK_INT >= 17) {
                secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            } else {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
            keyGenerator.init(128, secureRandom);

            SecretKey secretKey = keyGenerator.generateKey();
            key = secretKey.getEncoded();

        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return key;
    }

    /**
     * A provider named "Crypto" that maps SecureRandom.SHA1PRNG to the implementation class named
     * in the string, so SecureRandom.getInstance can build it through this object on SDK 24 to 27.
     */
    public static class CryptoProvider extends Provider {
        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
