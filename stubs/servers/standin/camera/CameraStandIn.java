package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.cloud.CloudStandIn;
import standin.natives.ShadowQvP2PV1Api;

/**
 * Stand-in for a camera / video doorbell on this machine (loopback only). It is registered with
 * the P2P stand-in's camera registry (ShadowQvP2PV1Api.addCamera), which hands the app its ports:
 * - the CGI port (system property standin.camera.cgiPort, default 18080; 0 picks a free port, which
 *   the P2P registry then hands out) serves POST /tdkcgi over
 *   HTTPS (SDKConfig.CGI_PROTOCOL; the certificate is CameraTls's) and answers the XML envelopes
 *   (CameraCgi) and JSON commands (CameraJsonCgi) that the app's request helpers send, from the
 *   settings earlier commands set; a request whose header password is not the camera's gets 401;
 * - the stream port (standin.camera.streamPort, default 18554) serves what PlayerStandIn reads:
 *   it reads the "quii://user:pwd@host:port/..." line, closes at once on a wrong password, and
 *   sends stream bytes: live and talk streams until the player closes, a recorded file
 *   ("mode=file" or "filename=") for about two seconds; a url line with " ORDER cmd hex" added is
 *   a transparent command of the player's (CgiPacketCodec packets), answered by one line "cmd hex":
 *   the stream quality (fps mode, shared with the CGI's), the door lock, which opens for the
 *   camera's password, the play ack (answered with the upgrade state), the channel query (the
 *   count given to channels(n), 1 by default), a direct switch to one of them (channel()) and each
 *   channel's smart-light mode (CameraLight);
 *   a line with "search=from-to" (seconds)
 *   is an SD-card record search: the camera answers "OK", then "start length name" (ms) for each
 *   of its recordings in that span, and closes; a line with " PTZ channel cmd value" added is a
 *   device control PTZ command (CameraPtz), answered by one line, its result, and so are the
 *   player's " TRANSPARENT cmd hex" and " PTZCTRL cmd hex", on the channel switched to last;
 * - each motion alarm records a 30-second clip on the camera's SD card (CameraRecords answers the
 *   record searches; CameraPtz and CameraAlarmEvents the presets and alarm events);
 * - faceSeen(picture) keeps a face capture for the SDK's search by sample (CameraFaces);
 * - after a password change the camera registers again: the cloud stand-in learns the new password,
 *   and the P2P status is offline for two seconds;
 * - ring() (a doorbell call, alarm type 19) and motion() (a motion alarm, type 2, only while
 *   motion detection is on) raise an alarm on the running cloud stand-in, which keeps the record
 *   and pushes it.
 * The camera keeps only the SHA-256 of its password (QvEncrypt's form); a header password is
 * accepted as the plain password, as that hash (passwordencode), or as the hash of that hash (the
 * app's LAN header, which encodes an already encoded auth code).
 */
public class CameraStandIn {
    public static final int ALARM_CALL = 19;
    public static final int ALARM_MOTION = 2;

    private static final Map<String, CameraStandIn> running = new ConcurrentHashMap<>();

    final String uid;
    volatile String passwordHash;
    final CameraCgi cgi;
    final CameraJsonCgi jsonCgi;
    final CameraChannels attached = new CameraChannels(this);
    final CameraLight light = new CameraLight(this);
    final CameraFaces faces = new CameraFaces(this);
    private final HttpsServer http;
    private final ServerSocket stream;
    private final ExecutorService streams = Executors.newCachedThreadPool();
    private final java.util.Set<Socket> links = ConcurrentHashMap.newKeySet();
    private volatile boolean stopped;
    private ShadowQvP2PV1Api.Camera registered;
    /** Its video channels (cameras), and the one the app switched to last (from 1). */
    volatile int channels = 1;
    private volatile int channel = 1;
    /** The SD card's recordings: start (ms), length (ms). */
    final java.util.List<long[]> records = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Its record searches and alarm events, as the SDK's natives and XML reach them. */
    final CameraRecords sdCard = new CameraRecords(this);
    final CameraAlarmEvents alarmEvents = new CameraAlarmEvents(this);

    private CameraStandIn(String uid, String password) throws Exception {
        this.uid = uid;
        this.passwordHash = sha256(password);
        this.cgi = new CameraCgi(this, password);
        this.jsonCgi = new CameraJsonCgi(this);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int cgiPort = Integer.getInteger("standin.camera.cgiPort", 18080);
        int streamPort = Integer.getInteger("standin.camera.streamPort", 18554);
        http = HttpsServer.create(new InetSocketAddress(loopback, cgiPort), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(CameraTls.serverContext()));
        http.createContext("/tdkcgi", this::serveCgi);
        http.setExecutor(Executors.newCachedThreadPool());
        stream = new ServerSocket();
        stream.setReuseAddress(true);
        try {
            stream.bind(new InetSocketAddress(loopback, streamPort));
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        http.start();
        Thread acceptor = new Thread(this::acceptStreams, "camera-standin-stream");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts a camera with this P2P id and device password, listening on loopback. */
    public static CameraStandIn start(String uid, String password) {
        try {
            CameraStandIn camera = new CameraStandIn(uid, password);
            camera.registered = ShadowQvP2PV1Api.addCamera(uid);
            camera.registered.version = camera.cgi.version;
            camera.registered.cgiPort = camera.http.getAddress().getPort();
            camera.registered.streamPort = camera.stream.getLocalPort();
            running.put(uid, camera);
            return camera;
        } catch (Exception e) {
            throw new IllegalStateException("camera stand-in cannot start", e);
        }
    }

    /** The running camera with this id, or null. */
    public static CameraStandIn find(String uid) {
        return running.get(uid);
    }

    /**
     * A camera not yet given a Wi-Fi network: reachable only at its own access point, so neither
     * the P2P link nor a LAN search sees it until the app sets its Wi-Fi (set.wifi.info) or plays
     * it by sound (CameraSound); the P2P servers know its id and report it offline (status 0).
     */
    public CameraStandIn unprovisioned() {
        registered.online = false;
        registered.joined = false;
        CameraSound.listen(this);
        return this;
    }

    /** The Wi-Fi network the app set last, empty before. */
    public String wifiSsid() {
        return cgi.wifiSsid;
    }

    /** The Wi-Fi password that the app set last, empty before. */
    public String wifiPassword() {
        return cgi.wifiPassword;
    }

    void wifiJoined() {
        if (registered != null) {
            registered.joined = true;
            registered.online = true;
        }
    }

    /** The Wi-Fi network heard in the sound set-up: the camera joins it. */
    void wifiHeard(String ssid, String password) {
        cgi.wifiPassword = password;
        cgi.wifiSsid = ssid;
        wifiJoined();
    }

    /**
     * Under a new password the camera registers with its servers again: the cloud learns the new
     * password, and the P2P status is offline for two seconds.
     */
    void reRegister() {
        if (registered == null) {
            return;
        }
        CloudStandIn.deviceRegistered(uid, passwordHash);
        registered.online = false;
        Thread back = new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ignored) {
            }
            wifiJoined();
        }, "camera-standin-register");
        back.setDaemon(true);
        back.start();
    }

    public void stop() {
        stopped = true;
        running.remove(uid, this);
        ShadowQvP2PV1Api.removeCamera(uid);
        http.stop(0);
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        streams.shutdownNow();
    }

    public String getUid() {
        return uid;
    }

    /** The form in which the camera keeps its password: SHA-256, lowercase hex. */
    public String getPasswordHash() {
        return passwordHash;
    }

    /** A visitor presses the doorbell: a call alarm on channel 0. */
    public void ring() {
        CloudStandIn.shared().raiseAlarm(uid, ALARM_CALL, 0);
    }

    /** Something moves in view; raises a motion alarm when motion detection is on. */
    public boolean motion() {
        if (!cgi.motionEnabled()) {
            return false;
        }
        CloudStandIn.shared().raiseAlarm(uid, ALARM_MOTION, 0);
        records.add(new long[]{System.currentTimeMillis() / 1000 * 1000, 30000});
        return true;
    }

    /** A camera with this many video channels, all cameras. */
    public CameraStandIn channels(int count) {
        channels = count;
        return this;
    }

    /** A face comes into view: the camera keeps a capture of it (this picture). */
    public void faceSeen(byte[] picture) {
        faces.capture(picture);
    }

    /** The channel that the app switched to last (from 1). */
    public int channel() {
        return channel;
    }

    /** Whether the status LED is on (the SDK's LED call sets it; a reboot turns it on). */
    public boolean ledOn() {
        return jsonCgi.ledOn();
    }

    /** A reboot: every open stream link drops. */
    void rebooted() {
        for (Socket link : links) {
            try {
                link.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The firmware version changed (an upgrade ended): LAN search reports the new one. */
    void cgiVersionChanged(String version) {
        if (registered != null) {
            registered.version = version;
        }
    }

    boolean acceptsPassword(String password) {
        if (password == null || password.isEmpty()) {
            return false;
        }
        String hash = passwordHash;
        return password.equalsIgnoreCase(hash) || hash.equals(sha256(password))
                || password.equalsIgnoreCase(sha256(hash));
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveCgi(HttpExchange exchange) throws IOException {
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            String reply;
            String type;
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            if (body.startsWith("{")) {
                reply = jsonCgi.handle(body);
                type = "application/json; charset=utf-8";
            } else {
                reply = cgi.handle(body);
                type = "application/xml; charset=utf-8";
            }
            if (reply == null) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void acceptStreams() {
        while (!stopped) {
            try {
                final Socket socket = stream.accept();
                streams.execute(() -> serveStream(socket));
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    /** A transparent command and its answer, "cmd hex", or null when none is sent back. */
    private String order(int cmd, String hex, String url) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        switch (cmd) {
            case 12: // smart-light mode of a channel: query, set
            case 13:
                return light.order(cmd, data);
            case 3: // stream quality: 0 high, 1 low, 2 picture; answered as a fps report
                cgi.fpsMode = data[0];
                // fall through
            case 2: // fps query
                return String.format("2 00%02x", cgi.fpsMode);
            case 5: // play ack: answered with the upgrade state, after which the player asks for the channels
                return String.format("5 00%02x", cgi.upgradeState());
            case 6: // channels: total, cameras, cctv
                return String.format("6 00%02x%02x00", channels, channels);
            case 9: // direct switch: channel, talking flag; answered result, stream, channel, talking
                boolean known = data[0] >= 1 && data[0] <= channels;
                if (known) {
                    channel = data[0];
                }
                int ids = url.indexOf("ids=");
                return String.format("9 %02x%02x%02x%02x", known ? 0 : 1,
                        ids < 0 ? 0 : Character.digit(url.charAt(ids + 4), 10), data[0], data[1]);
            case 4: // unlock: channel, 0, lock, ack flag, 12 zero bytes, then the encoded password
                String password = new String(data, 16, data.length - 16, StandardCharsets.UTF_8);
                return String.format("4 %02x%02x", acceptsPassword(password) ? 0 : 1, data[2]);
            default:
                return null;
        }
    }

    /** The time zone that the app set last. */
    public String timeZone() {
        return cgi.timeZone;
    }

    /** The stream quality that the app set last: 0 high, 1 low, 2 picture. */
    public int fpsMode() {
        return cgi.fpsMode;
    }

    /** One player link: the url line, then stream bytes, about 25 chunks a second. */
    private void serveStream(Socket socket) {
        links.add(socket);
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != -1 && c != '\n'; ) {
                line.write(c);
            }
            String url = line.toString("UTF-8");
            int at = url.lastIndexOf('@');
            int colon = url.indexOf(':', url.indexOf("//") + 2);
            String password = colon > 0 && colon < at ? URLDecoder.decode(url.substring(colon + 1, at), "UTF-8") : "";
            if (at < 0 || !acceptsPassword(password)) {
                return;
            }
            int search = url.indexOf("search=");
            if (search >= 0) {
                String[] span = url.substring(search + 7).split("-");
                long from = Long.parseLong(span[0].trim()) * 1000;
                long to = Long.parseLong(span[1].trim()) * 1000;
                StringBuilder reply = new StringBuilder("OK\n");
                for (long[] r : records) {
                    if (r[0] < to && r[0] + r[1] > from) {
                        reply.append(r[0]).append(' ').append(r[1]).append(" rec").append(r[0] / 1000).append('\n');
                    }
                }
                s.getOutputStream().write(reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (url.contains(" PTZ ") || url.contains(" TRANSPARENT ") || url.contains(" PTZCTRL ")) {
                s.getOutputStream().write((CameraPtz.line(this, url, channel) + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            int order = url.indexOf(" ORDER ");
            if (order > 0) {
                String[] parts = url.substring(order + 7).trim().split(" ");
                String answer = order(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "", url);
                if (answer != null) {
                    s.getOutputStream().write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            boolean file = url.contains("mode=file") || url.contains("filename=");
            if (url.contains("/talk")) {
                while (!stopped && in.read() != -1) {
                    // the app's voice; a doorbell plays it and keeps nothing
                }
                return;
            }
            OutputStream out = s.getOutputStream();
            byte[] chunk = new byte[1024];
            for (int seq = 0; !stopped && (!file || seq < 50); seq++) {
                byte[] head = ("QVFRAME " + seq + " " + System.currentTimeMillis() + "\n").getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(head, 0, chunk, 0, head.length);
                out.write(chunk);
                out.flush();
                Thread.sleep(40);
            }
        } catch (IOException | InterruptedException ignored) {
            // the player closed the link
        } finally {
            links.remove(socket);
        }
    }
}
