package standin.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.push.PushStandIn;

/**
 * Stand-in for the cloud servers that the app reaches over the network, on 127.0.0.1 only:
 * - one HTTPS port (system property standin.cloud.port, default 18443; 0 picks a free port and
 *   writes it back to the property) serving the user server (/auth/..., see UserServer), the alarm
 *   server (/alarm, see AlarmServer), the OAuth token endpoint (/qvoauthv2/token) and the push
 *   service (/push/..., see standin.push.PushStandIn). The P2P stand-in (ShadowQvP2PV1Api)
 *   reports standin.cloud.host:standin.cloud.port as the address of every service type, which is
 *   how the app finds them, and start() sets the app's push setting qvpush.host / qvpush.port to
 *   this port;
 * - one more HTTPS port (standin.update.port, default 18090, 0 as above) serving the app update
 *   server that UpdateManager asks (GET /app/version?appid=&version=&platform=), answering the
 *   newest version offered with offerAppUpdate as a VersionEnvelope, or an envelope without
 *   content when none is offered for that app id.
 * The certificate is self-made at the first start (keytool, RSA, for IP 127.0.0.1) into a key
 * store under java.io.tmpdir, reused by later starts in the same JVM (standin.cloud.keystore);
 * the JVM's trust store setting (javax.net.ssl.trustStore) is pointed at a copy of the JDK's
 * trusted certificates plus this one, which the app's HTTP clients (platform trust) then accept.
 * State lives as long as the instance: stop() and start() begin empty.
 */
public class CloudStandIn {
    private static final String PASSWORD = "standin";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static CloudStandIn shared;

    private final HttpsServer https;
    private final HttpsServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "cloud-standin");
        thread.setDaemon(true);
        return thread;
    });
    private final PushStandIn push = new PushStandIn();
    private final UserServer users;
    private final AlarmServer alarms;
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();   // token -> account id
    private final Map<String, Map<String, String>> updates = new ConcurrentHashMap<>();
    private volatile String lastVersionQuery;

    private CloudStandIn() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        System.setProperty("standin.cloud.host", "127.0.0.1");
        users = new UserServer("127.0.0.1");
        alarms = new AlarmServer(users, push);

        https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("standin.cloud.port", 18443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        https.createContext("/auth/", guard(users::handle));
        https.createContext("/alarm", guard(alarms::handle));
        https.createContext("/qvoauthv2/token", guard(this::token));
        https.createContext("/push/", guard(push::handle));
        https.setExecutor(executor);

        http = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("standin.update.port", 18090)), 0);
        http.setHttpsConfigurator(https.getHttpsConfigurator());
        http.createContext("/app/version", guard(this::version));
        http.setExecutor(executor);
        https.start();
        http.start();
        System.setProperty("standin.cloud.port", String.valueOf(https.getAddress().getPort()));
        System.setProperty("standin.update.port", String.valueOf(http.getAddress().getPort()));
        // The app's push setting (PushManager) points at the push stand-in on this port.
        System.setProperty("qvpush.host", "127.0.0.1");
        System.setProperty("qvpush.port", String.valueOf(https.getAddress().getPort()));
    }

    /** Starts one on the configured ports; until it stops, shared() answers it too. */
    public static synchronized CloudStandIn start() {
        try {
            shared = new CloudStandIn();
            return shared;
        } catch (Exception e) {
            throw new IllegalStateException("cloud stand-in did not start", e);
        }
    }

    /**
     * The running stand-in of this class loader (a Robolectric sandbox, whose app singletons keep
     * the addresses they learnt): the one start() made, else one started here on free ports at
     * first use and left running until the JVM ends.
     */
    public static synchronized CloudStandIn shared() {
        if (shared == null) {
            System.setProperty("standin.cloud.port", "0");
            System.setProperty("standin.update.port", "0");
            shared = start();
        }
        return shared;
    }

    public void stop() {
        synchronized (CloudStandIn.class) {
            if (shared == this) {
                shared = null;
            }
        }
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
    }

    /** The base URL of the HTTPS services, as the app builds it from the reported address. */
    public String url() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
    }

    public int updatePort() {
        return http.getAddress().getPort();
    }

    /**
     * A device event: stored as an alarm record for every account that owns or shares the device
     * (so the app's alarm query returns it), and pushed to those accounts' logged-in clients.
     */
    public void raiseAlarm(String deviceUid, int alarmType, int channel) {
        alarms.raise(deviceUid, alarmType, channel);
    }

    /** Makes the update server offer this version of the app with this id from now on. */
    public void offerAppUpdate(int appId, String version, String url, String description, int priority) {
        Map<String, String> offer = new HashMap<>();
        offer.put("version", version);
        offer.put("url", url);
        offer.put("description", description);
        offer.put("priority", String.valueOf(priority));
        updates.put(String.valueOf(appId), offer);
    }

    /**
     * Describes a device before it is bound (the camera's catalogue entry): its type, model,
     * channel count and the auth code (the app's encoded device password) that binding must give.
     */
    public void addDevice(String uid, String type, String model, int channels, String authCode) {
        synchronized (users) {
            UserServer.Device device = users.devices.get(uid);
            if (device == null) {
                device = new UserServer.Device(uid);
                users.devices.put(uid, device);
            }
            device.type = type;
            device.model = model;
            device.channels = channels;
            device.authCode = authCode;
        }
    }

    /** A known device registering again tells its servers its auth code (its encoded password). */
    public static synchronized void deviceRegistered(String uid, String authCode) {
        if (shared != null) {
            synchronized (shared.users) {
                UserServer.Device device = shared.users.devices.get(uid);
                if (device != null) {
                    device.authCode = authCode;
                }
            }
        }
    }

    /**
     * The device's ability bits as the user server hands them on (transparent-basedata): Base64
     * of a command byte, a length byte and the ability bytes, bit n of byte n / 8 for ability n.
     */
    public void setDeviceAbilities(String uid, int... abilities) {
        byte[] data = new byte[12];
        data[1] = 10;
        for (int ability : abilities) {
            data[2 + ability / 8] |= (byte) (1 << (ability % 8));
        }
        synchronized (users) {
            UserServer.Device device = users.devices.get(uid);
            if (device == null) {
                device = new UserServer.Device(uid);
                users.devices.put(uid, device);
            }
            device.abilities = Base64.getEncoder().encodeToString(data);
        }
    }

    /**
     * A sub-device that the hub uid reports to the cloud, visible until the app hides it: type
     * "chn", "lock", "light", "alarm", "elevator" or "switchpanel", a subtype (a channel's "cam",
     * "cctv", ...; a light's "toplight", ...), and the code of the channel it hangs under, or null.
     */
    public void addSubDevice(String hubUid, String code, String type, String subtype, String name, String parentCode) {
        UserServer.SubDevice sub = new UserServer.SubDevice();
        sub.code = code;
        sub.type = type;
        sub.subtype = subtype;
        sub.name = name;
        sub.parent = parentCode;
        synchronized (users) {
            UserServer.Device device = users.devices.get(hubUid);
            if (device == null) {
                device = new UserServer.Device(hubUid);
                users.devices.put(hubUid, device);
            }
            device.subDevices.add(sub);
        }
    }

    /** The verification code the last send-register-code / send-login-code "sent" to this address. */
    public String sentAuthCode(String mobileOrEmail) {
        return users.authCode(mobileOrEmail);
    }

    /** OAuth token endpoint: grant_type password (usr, pwd as the user server keeps it) or refresh_token. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String accountId = null;
        if ("password".equals(query.get("grant_type"))) {
            synchronized (users) {
                UserServer.Account account = users.findAccount(query.get("usr"));
                if (account != null && account.password != null && account.password.equals(query.get("pwd"))) {
                    accountId = account.id;
                }
            }
        } else if ("refresh_token".equals(query.get("grant_type"))) {
            accountId = refreshTokens.remove(String.valueOf(query.get("refresh_token")));
        }
        JsonObject answer = new JsonObject();
        if (accountId == null) {
            answer.addProperty("error", "invalid_grant");
            reply(exchange, 400, answer.toString());
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        String refresh = jwt(accountId, now + 30 * 24 * 3600);
        refreshTokens.put(refresh, accountId);
        answer.addProperty("access_token", jwt(accountId, now + 3600));
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 3600);
        reply(exchange, 200, answer.toString());
    }

    private static String jwt(String accountId, long exp) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        byte[] signature = new byte[16];
        RANDOM.nextBytes(signature);
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"sub\":\"" + accountId + "\",\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(signature);
    }

    /** The query of the last app update request. */
    public String lastVersionQuery() {
        return lastVersionQuery;
    }

    private void version(HttpExchange exchange) throws IOException {
        lastVersionQuery = exchange.getRequestURI().getQuery();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Map<String, String> offer = "android".equals(query.get("platform")) ? updates.get(query.get("appid")) : null;
        Wire.Out content = offer == null ? null : Wire.out("content").add("priority", offer.get("priority"))
                .add("version", offer.get("version")).add("url", offer.get("url"))
                .add("description", offer.get("description"));
        reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + Wire.out("envelope").add(Wire.out("header").add("result", 0)).add(content));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** A handler whose failure answers 500 instead of leaving the client waiting. */
    private static HttpHandler guard(Handler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "");
            } finally {
                exchange.close();
            }
        };
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new java.util.ArrayList<String>())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type",
                    body.startsWith("{") ? "application/json;charset=utf-8" : "application/xml;charset=utf-8");
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * The server's TLS context with the self-made certificate. Conscrypt runs it where the class
     * path has Conscrypt (as under Robolectric, which installs it as the first security provider;
     * the JDK's own TLS then fails on its first handshake), else the JDK's provider.
     */
    private static SSLContext serverContext() throws Exception {
        File keyStoreFile = keyStore();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt == null) {
            try {
                conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
            } catch (Throwable e) {
                conscrypt = null;
            }
        }
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        // trusted first: Conscrypt keeps the default trust it builds at its first init
        trust(keyStore);
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static synchronized File keyStore() throws Exception {
        String path = System.getProperty("standin.cloud.keystore");
        if (path != null && new File(path).isFile()) {
            return new File(path);
        }
        File file = File.createTempFile("standin-cloud", ".p12");
        file.delete();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "cloud", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = Wire.read(keytool.getInputStream());
        if (keytool.waitFor() != 0 || !file.isFile()) {
            throw new IOException("keytool failed: " + output);
        }
        System.setProperty("standin.cloud.keystore", file.getPath());
        return file;
    }

    /** Points the JVM's trust store setting at the JDK's trusted certificates plus this server's. */
    private static void trust(KeyStore keyStore) throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib" + File.separator + "security" + File.separator + "cacerts");
        if (cacerts.isFile()) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) {
                jdk.load(in, null);
            }
            for (Enumeration<String> aliases = jdk.aliases(); aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                trusted.setCertificateEntry(alias, jdk.getCertificate(alias));
            }
        }
        trusted.setCertificateEntry("standin-cloud", keyStore.getCertificate("cloud"));
        File file = new File(System.getProperty("standin.cloud.keystore") + ".trust");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
