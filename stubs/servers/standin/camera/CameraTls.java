/*
 * Builds the TLS server context for the camera's HTTPS port from the cloud key store. It generates
 * that store with keytool the first time and records its path in the system property so later
 * calls reuse it. It then adds the store's certificate to a merged copy of the JVM's trust store
 * and points the trust-store properties at that copy.
 */
package standin.camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Part of the camera stand-in (not a stand-in itself): the certificate of its HTTPS CGI port. It
 * is the cloud stand-in's self-made certificate for 127.0.0.1: the key store named by the system
 * property standin.cloud.keystore (PKCS12, alias "cloud", password "standin"), made here with the
 * JDK's keytool when the cloud stand-in has not made it yet. trust() adds it to the trust store
 * the JVM's default trust managers read (javax.net.ssl.trustStore), keeping the entries of the
 * store already named there or else the JDK's cacerts, so the app's own HTTP client, which trusts
 * the platform's store, accepts the camera with no change to the app.
 */
final class CameraTls {
    private static final String ALIAS = "cloud";
    private static final char[] PASS = "standin".toCharArray();

    private CameraTls() {
    }

    static synchronized SSLContext serverContext() throws IOException, GeneralSecurityException {
        KeyStore keys = keyStore();
        trust(keys.getCertificate(ALIAS));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void trust(Certificate cert) throws IOException, GeneralSecurityException {
        String current = System.getProperty("javax.net.ssl.trustStore");
        KeyStore trusted;
        if (current != null && new File(current).isFile()) {
            String pass = System.getProperty("javax.net.ssl.trustStorePassword", "");
            trusted = load(new File(current), System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()),
                    pass.toCharArray());
        } else {
            trusted = load(new File(System.getProperty("java.home"), "lib/security/cacerts"), KeyStore.getDefaultType(), null);
        }
        if (trusted.getCertificateAlias(cert) != null) {
            return;
        }
        KeyStore merged = KeyStore.getInstance("PKCS12");
        merged.load(null, null);
        for (String alias : Collections.list(trusted.aliases())) {
            if (trusted.isCertificateEntry(alias)) {
                merged.setCertificateEntry(alias, trusted.getCertificate(alias));
            }
        }
        merged.setCertificateEntry("standin-camera", cert);
        File file = File.createTempFile("standin-camera", ".trust");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            merged.store(out, PASS);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        String path = System.getProperty("standin.cloud.keystore");
        if (path != null && new File(path).isFile()) {
            return load(new File(path), "PKCS12", PASS);
        }
        File file = File.createTempFile("standin-cloud", ".p12");
        // createTempFile leaves an empty file, which keytool would reject as an existing but empty
        // key store; deleting it lets keytool create the store under that name.
        file.delete();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        try {
            if (!keytool.waitFor(60, TimeUnit.SECONDS) || keytool.exitValue() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("standin.cloud.keystore", file.getPath());
        return load(file, "PKCS12", PASS);
    }

    private static KeyStore load(File file, String type, char[] pass) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance(type);
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, pass);
        }
        return store;
    }
}
