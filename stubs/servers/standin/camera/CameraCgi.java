/*
 * Keeps every setting in this object's fields and answers each XML command from them: a set
 * handled here changes only those fields, and the matching get or get.device.status reads them
 * back, where a camera would apply them to its sensor, network and clock. Several answers are
 * fixed or made up rather than measured: the MAC and key come from a hash of the uid; the latest
 * version, card size and nearby networks are constants; and upgrades and formats only run out on
 * timers.
 */
package standin.camera;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for a camera's /tdkcgi XML commands, as the app's DeviceRequestHelp builds them
 * (<envelope><header>credentials</header><body><command/><content/></body></envelope>) and as its
 * response beans (com.taltalia.qvweb.device.bean.respond) read the replies. Each set command keeps
 * what it sets and the matching get, and get.device.status, answer from it; the record config
 * (set/get.record.config) starts as motion recording all day and keeps what a set carries of it.
 * The request is read as a DOM tree: its content is a generic that simple-xml writes with a class
 * attribute.
 * Error codes: -1 unknown command, -2 a wrong lock password or old auth code.
 */
class CameraCgi {
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    /** The capabilities the camera announces (QvDeviceAbility type numbers). */
    private static final int[] ABILITIES = {0, 1, 2, 3, 5, 6, 8, 10, 13, 14, 15, 16, 17, 20, 21, 22, 24, 25,
            28, 29, 30, 31, 33, 35, 45, 64, 65, 66, 67};

    /**
     * Both versions are fixed, so an upgrade can only move the camera from the first to the
     * second, once, and no newer version ever appears.
     */
    final String version = "V1.0.0";
    private final String latestVersion = "V1.1.0";
    private final CameraStandIn camera;
    private final String mac;
    private final String key;

    private String currentVersion = version;
    private long upgradeStartedAt;
    private String mirror = "close";
    private String rotate = "close";
    private String vionoff = "video_on";
    String timeZone = "GMT+00:00";
    private long clockOffset;
    private String summerTime = "off";
    private String debugSync;
    private final int[][] fps = {{25, 15}};
    int fpsMode;
    private String motionEnabled = "true";
    private int motionSensitivity = 50;
    private Boolean motionWhistle = false;
    private Boolean motionLight = false;
    private final Map<String, String[]> schedule = new LinkedHashMap<>();
    private String recordControl = "schedule";
    private final Map<String, String[]> recordSchedule = new LinkedHashMap<>();
    private boolean moveEnabled;
    private boolean cryEnabled;
    private int crySensitivity = 50;
    private Boolean humanEnabled = false;
    private Boolean humanWhistle = false;
    private Boolean humanLight = false;
    private boolean humanTrace;
    volatile String wifiSsid = "";
    volatile String wifiPassword = "";
    private boolean dhcp = true;
    private String address = "127.0.0.1";
    private String submask = "255.255.255.0";
    private String gateway = "127.0.0.1";
    private int workMode;
    /**
     * Card size and use are fixed numbers; free space changes only on a format, and then to the
     * full total.
     */
    private final int cardTotal = 30436;
    private int cardFree = 30436 - 1210;
    private long formatStartedAt;
    private String unlockPassword;
    private int lastOpenedDoor = -1;
    int panX = 180;
    int panY = 45;
    final List<String[]> presets = new ArrayList<>();
    int nextPresetId = 1;

    CameraCgi(CameraStandIn camera, String password) {
        this.camera = camera;
        this.unlockPassword = password;
        String hash = CameraStandIn.sha256(camera.uid);
        // A made-up MAC, the same for each uid: the first twelve characters of
        // CameraStandIn.sha256(uid) with a colon after each pair but the last, so aabbccddeeff
        // becomes aa:bb:cc:dd:ee:ff.
        this.mac = hash.substring(0, 12).replaceAll("(..)(?!$)", "$1:");
        this.key = hash.substring(12, 44);
        for (String day : DAYS) {
            schedule.put(day, new String[]{"true", "00:00", "23:59"});
            recordSchedule.put(day, new String[]{"md,alarm", "00:00", "23:59"});
        }
    }

    synchronized boolean motionEnabled() {
        return "true".equals(motionEnabled);
    }

    /** The reply envelope, or null when the header's password is not the camera's. */
    synchronized String handle(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Element root = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Element header = child(root, "header");
        Element body = child(root, "body");
        if (!camera.acceptsPassword(text(header, "password"))) {
            return null;
        }
        String command = text(body, "command");
        Element content = child(body, "content");
        StringBuilder out = new StringBuilder();
        int error = run(command, content, out);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><envelope><body><command>" + esc(command)
                + "</command><error>" + error + "</error><content>" + (error == 0 ? out : "")
                + "</content></body></envelope>";
    }

    private int run(String command, Element c, StringBuilder out) {
        switch (command) {
            case "get.record.session":
            case "get.record.message":
                return camera.sdCard.xml(command, c, out);
            case "get.product.info":
                info(out);
                return 0;
            case "get.device.status":
                allInfo(out);
                return 0;
            case "get.system.ability":
                out.append("<system><ability><optional><mask_0>");
                tag(out, "ability_ptz", "true").append("<ability_ptz_preset>true</ability_ptz_preset>");
                tag(out, "ability_wifi", "true").append("<ability_snap>true</ability_snap>");
                tag(out, "ability_https", "true").append("<ability_cloud_upgrade>true</ability_cloud_upgrade>");
                out.append("</mask_0></optional></ability></system>");
                return 0;
            case "get.wifi.list":
                wifiList(out);
                return 0;
            case "set.wifi.info":
                // Joining is not done here: the name and key are only stored, and whatever follows
                // is left to camera.wifiJoined.
                wifiSsid = decode(text(c, "info/ssid"));
                wifiPassword = decode(text(c, "info/password"));
                camera.wifiJoined();
                return 0;
            case "get.product.time":
                time(out);
                return 0;
            case "set.product.time":
                if (has(c, "time/timezone")) {
                    timeZone = text(c, "time/timezone");
                }
                // The host clock is never changed: setClock keeps only the difference from it,
                // which time() adds back to every reading.
                setClock(text(c, "time/datetime"));
                return 0;
            case "set.system.summertime":
                summerTime = text(c, "summertime/value");
                return 0;
            // Stored only; no reply in this class reads it back.
            case "set.debug.synctime":
                debugSync = text(c, "type") + " " + text(c, "time");
                return 0;
            case "get.encode.fps":
                fps(Integer.parseInt(text(c, "channel/id")), Integer.parseInt(text(c, "channel/stream")), out);
                return 0;
            case "set.encode.fps":
                for (Element ch : children(c, "channel")) {
                    int id = Integer.parseInt(text(ch, "id"));
                    for (int n = 0; n < fps.length; n++) {
                        if (id == -1 || id == n) { // -1: every channel, as in get.encode.fps
                            fps[n][Integer.parseInt(text(ch, "stream"))] = Integer.parseInt(text(ch, "fps"));
                        }
                    }
                }
                fpsMode = Integer.parseInt(text(c, "fpsmode"));
                return 0;
            case "get.motiondetection.info":
                out.append("<channel><id>1</id>");
                motion(out, false);
                out.append("</channel>");
                return 0;
            case "set.motiondetection.info":
                Element md = child(child(c, "channel"), "motionDetection");
                if (md == null) md = child(child(c, "channel"), "motiondetection");
                if (has(md, "enabled")) motionEnabled = text(md, "enabled");
                if (has(md, "sensitivity")) motionSensitivity = Integer.parseInt(text(md, "sensitivity"));
                if (has(md, "whistle_enabled")) motionWhistle = Boolean.valueOf(text(md, "whistle_enabled"));
                if (has(md, "alarmlight_enabled")) motionLight = Boolean.valueOf(text(md, "alarmlight_enabled"));
                return 0;
            case "get.alarm.motiondetection.schedule":
                out.append("<channel><motiondetection><schedule>");
                days(out, schedule, "enabled", "start", "end");
                out.append("</schedule></motiondetection></channel>");
                return 0;
            case "set.alarm.motiondetection.schedule":
                days(find(c, "channel/motiondetection/schedule"), schedule, "enabled", "start", "end");
                return 0;
            case "get.record.config":
                out.append("<channel><recordconfig>");
                tag(out, "recordcontrol", recordControl).append("<schedule>");
                days(out, recordSchedule, "type", "start", "end");
                out.append("</schedule></recordconfig></channel>");
                return 0;
            case "set.record.config":
                Element record = find(c, "channel/recordconfig");
                if (has(record, "recordcontrol")) recordControl = text(record, "recordcontrol");
                days(find(record, "schedule"), recordSchedule, "type", "start", "end");
                return 0;
            case "get.movedetection.info":
                tag(out, "enabled", String.valueOf(moveEnabled));
                return 0;
            case "set.movedetection.info":
                moveEnabled = Boolean.parseBoolean(text(c, "enabled"));
                return 0;
            case "get.alarm.crydetection":
                cry(out);
                return 0;
            case "set.alarm.crydetection":
                cryEnabled = Boolean.parseBoolean(text(c, "crydetection/enabled"));
                crySensitivity = Integer.parseInt(text(c, "crydetection/sensitivity"));
                return 0;
            case "get.alarm.humandetection":
                human(out);
                return 0;
            case "set.alarm.humandetection":
                Element hd = child(c, "humandetection");
                if (has(hd, "enabled")) humanEnabled = Boolean.valueOf(text(hd, "enabled"));
                if (has(hd, "whistle_enabled")) humanWhistle = Boolean.valueOf(text(hd, "whistle_enabled"));
                if (has(hd, "alarmlight_enabled")) humanLight = Boolean.valueOf(text(hd, "alarmlight_enabled"));
                return 0;
            case "get.humantrace.info":
                tag(out, "enabled", String.valueOf(humanTrace));
                return 0;
            case "set.humantrace.info":
                humanTrace = Boolean.parseBoolean(text(c, "enabled"));
                return 0;
            case "get.shape.mirror":
                mirror(out);
                return 0;
            case "set.shape.mirror":
                mirror = text(c, "mirror/value");
                if (has(c, "rotate/value")) rotate = text(c, "rotate/value");
                return 0;
            case "get.videoswitch.vionoff":
                out.append("<vionoff><value>").append(vionoff).append("</value></vionoff>");
                return 0;
            case "set.videoswitch.vionoff":
                vionoff = text(c, "vionoff/value");
                return 0;
            case "get.network.config":
                network(out);
                return 0;
            // The address settings are only stored and reported back by get.network.config; no
            // interface is reconfigured.
            case "set.network.config":
                dhcp = Boolean.parseBoolean(text(c, "network/idhcp"));
                address = text(c, "network/address");
                submask = text(c, "network/submask");
                gateway = text(c, "network/gateway");
                return 0;
            case "set.network.workmode":
                // Stored only; no reply in this class reports it.
                workMode = Integer.parseInt(text(c, "workmode"));
                return 0;
            case "get.tfcard.info":
                tfCard(out);
                return 0;
            case "set.tfcard.format":
                if (Integer.parseInt(text(c, "diskid")) != 1) {
                    return -2;
                }
                // Formatting is simulated: free space returns to the total at once, and the card
                // reads as formatting for two seconds.
                formatStartedAt = System.currentTimeMillis();
                cardFree = cardTotal;
                tag(out, "formatting", "true");
                return 0;
            case "get.system.upgradeversion":
                tag(out, "version", latestVersion);
                tag(out, "time", "2024-01-15");
                return 0;
            case "set.system.upgrade":
                if (!currentVersion.equals(latestVersion) && upgradeStartedAt == 0) {
                    upgradeStartedAt = System.currentTimeMillis();
                }
                return 0;
            case "get.system.upgradestatus":
                tag(out, "state", String.valueOf(upgradeState()));
                tag(out, "version", latestVersion);
                tag(out, "time", "2024-01-15");
                return 0;
            case "get.system.upgradeprocess":
                tag(out, "process", String.valueOf(upgradeProcess()));
                return 0;
            case "get.device.streamkey":
                secret(out);
                return 0;
            case "set.seurity.verifycode":
                return changePassword(c, out);
            case "get.device.qrcode":
                tag(out, "qrcode", camera.uid);
                return 0;
            case "get.device.attachInfo":
                return camera.attached.attachInfo(out);
            case "get.smart.lightinfo": case "set.smart.lightmode": case "set.smart.lightinfo":
                return camera.light.xml(command, c, out);
            case "set.opendoor.password":
                if (!unlockPassword.equals(text(c, "oldpassword"))) {
                    return -2;
                }
                unlockPassword = text(c, "newpassword");
                return 0;
            case "set.opendoor.checkpassword":
                return unlockPassword.equals(text(c, "password")) ? 0 : -2;
            case "set.device.opendoor":
                if (!unlockPassword.equals(text(c, "password"))) {
                    return -2;
                }
                lastOpenedDoor = intOr(text(c, "door"), 0);
                return 0;
            case "set.ptz.position":
                return pan(text(c, "position/value"));
            case "get.ptz.position":
                out.append("<position><positionx><value>").append(panX).append("</value><range>0,360</range></positionx>")
                        .append("<positiony><value>").append(panY).append("</value><range>0,90</range></positiony></position>");
                return 0;
            case "set.ptz.preset":
                // A preset records the current pan position as "x,y"; ids only grow, so a cleared
                // id is never reused.
                presets.add(new String[]{String.valueOf(nextPresetId++), text(c, "presetname"), panX + "," + panY});
                return 0;
            case "get.ptz.preset":
                out.append("<presetlist>");
                for (String[] p : presets) {
                    out.append("<preset>");
                    tag(out, "presetid", p[0]);
                    tag(out, "presetname", p[1]).append("</preset>");
                }
                out.append("</presetlist>");
                return 0;
            case "set.ptz.preset.clear":
                for (Element p : children(child(c, "presetlist"), "preset")) {
                    String id = text(p, "presetid");
                    presets.removeIf(x -> x[0].equals(id));
                }
                return 0;
            case "ctrl.ptz.preset.goto":
                for (String[] p : presets) {
                    if (p[0].equals(text(c, "ptz/presetId"))) {
                        String[] xy = p[2].split(",");
                        panX = Integer.parseInt(xy[0]);
                        panY = Integer.parseInt(xy[1]);
                        return 0;
                    }
                }
                return -2;
            default:
                return -1;
        }
    }

    private void info(StringBuilder out) {
        out.append("<info>");
        tag(out, "mac", mac);
        tag(out, "version", currentVersion);
        tag(out, "releasedate", "2023-06-01");
        tag(out, "model", "DB1").append("</info>");
    }

    private void allInfo(StringBuilder out) {
        mirror(out);
        out.append("<vionoff><value>").append(vionoff).append("</value></vionoff><tfcard>");
        tfCard(out);
        out.append("</tfcard>");
        info(out);
        tag(out, "fps", String.valueOf(fps[0][0]));
        tag(out, "fpsmode", String.valueOf(fpsMode));
        time(out);
        out.append("<summertime><value>").append(summerTime).append("</value></summertime><channel><id>1</id>");
        motion(out, true);
        out.append("</channel>");
        tag(out, "upgradestatus", String.valueOf(upgradeState()));
        tag(out, "latestversion", latestVersion);
        tag(out, "latestreleasetime", "2024-01-15");
        tag(out, "key", key);
        tag(out, "devability", ability());
        out.append("<movedetection><enabled>").append(moveEnabled).append("</enabled></movedetection>");
        cry(out);
        human(out);
        out.append("<humantrace><enabled>").append(humanTrace).append("</enabled></humantrace>");
        network(out);
        out.append("<wifiinfo>");
        tag(out, "ssid", wifiSsid);
        tag(out, "rssi", wifiSsid.isEmpty() ? "0" : "-48").append("</wifiinfo><infraredlight>");
        tag(out, "mode", camera.jsonCgi.infraredMode()).append("</infraredlight>");
    }

    private static String ability() {
        byte[] bytes = new byte[12];
        bytes[0] = 1;
        bytes[1] = 10;
        for (int type : ABILITIES) {
            bytes[2 + type / 8] |= 1 << (type % 8);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    private void wifiList(StringBuilder out) {
        // A fixed scan: the joined network comes first, left out while its name is empty, then two
        // fixed names with fixed signal strengths, in place of the networks a real camera hears.
        // Ids count only the entries written.
        String[][] seen = {{wifiSsid, "-48", "2"}, {"standin-lab", "-61", "2"}, {"standin-guest", "-77", "1"}};
        int id = 1;
        for (String[] w : seen) {
            if (w[0].isEmpty()) continue;
            out.append("<wifi>");
            tag(out, "id", String.valueOf(id++));
            tag(out, "ssid", w[0]);
            tag(out, "rssi", w[1]);
            tag(out, "encrypt", w[2]).append("</wifi>");
        }
    }

    private void time(StringBuilder out) {
        SimpleDateFormat format = new SimpleDateFormat(DATE);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        out.append("<time>");
        tag(out, "timezone", timeZone);
        tag(out, "datetime", format.format(new Date(System.currentTimeMillis() + clockOffset)));
        out.append("</time>");
    }

    private void setClock(String datetime) {
        if (datetime == null || datetime.isEmpty()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat(datetime.contains("T") ? "yyyy-MM-dd'T'HH:mm:ss" : DATE);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        try {
            clockOffset = format.parse(datetime).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            throw new IllegalArgumentException(datetime);
        }
    }

    private void fps(int channel, int stream, StringBuilder out) {
        for (int ch = 0; ch < fps.length; ch++) {
            if (channel != -1 && ch != channel) continue;
            out.append("<channel><id>").append(ch).append("</id><fps>");
            for (int st = 0; st < fps[ch].length; st++) {
                if (stream != -1 && st != stream) continue;
                out.append(out.charAt(out.length() - 1) == '>' ? "" : ",").append(fps[ch][st]);
            }
            out.append("</fps></channel>");
        }
    }

    private void motion(StringBuilder out, boolean extras) {
        out.append("<motiondetection>");
        tag(out, "enabled", motionEnabled);
        tag(out, "sensitivity", String.valueOf(motionSensitivity));
        tag(out, "range", "1-100");
        if (extras) {
            tag(out, "whistle_enabled", String.valueOf(motionWhistle));
            tag(out, "alarmlight_enabled", String.valueOf(motionLight));
        }
        out.append("</motiondetection>");
    }

    /** Each day's time window, its values under the given names. */
    private static void days(StringBuilder out, Map<String, String[]> days, String... names) {
        for (Map.Entry<String, String[]> day : days.entrySet()) {
            out.append('<').append(day.getKey()).append("><time>");
            for (int i = 0; i < names.length; i++) {
                tag(out, names[i], day.getValue()[i]);
            }
            out.append("</time></").append(day.getKey()).append('>');
        }
    }

    /** Keeps the values that a set's schedule carries for each day's time window. */
    private static void days(Element schedule, Map<String, String[]> days, String... names) {
        for (String day : DAYS) {
            Element t = find(schedule, day + "/time");
            for (int i = 0; t != null && i < names.length; i++) {
                if (has(t, names[i])) days.get(day)[i] = text(t, names[i]);
            }
        }
    }

    private void cry(StringBuilder out) {
        out.append("<crydetection><enabled>").append(cryEnabled).append("</enabled><sensitivity>")
                .append(crySensitivity).append("</sensitivity></crydetection>");
    }

    private void human(StringBuilder out) {
        out.append("<humandetection>");
        tag(out, "enabled", String.valueOf(humanEnabled));
        tag(out, "whistle_enabled", String.valueOf(humanWhistle));
        tag(out, "alarmlight_enabled", String.valueOf(humanLight)).append("</humandetection>");
    }

    private void mirror(StringBuilder out) {
        out.append("<mirror><value>").append(mirror).append("</value></mirror><rotate><value>")
                .append(rotate).append("</value></rotate>");
    }

    private void network(StringBuilder out) {
        out.append("<network>");
        tag(out, "idhcp", String.valueOf(dhcp));
        tag(out, "address", address);
        tag(out, "submask", submask);
        tag(out, "gateway", gateway).append("</network>");
    }

    /** The card reports "formatting" for two seconds after a format, then normal and empty. */
    private void tfCard(StringBuilder out) {
        boolean formatting = System.currentTimeMillis() - formatStartedAt < 2000;
        tag(out, "formatting", String.valueOf(formatting));
        out.append("<datalist><data>");
        tag(out, "exist", "true");
        tag(out, "diskid", "1");
        tag(out, "status", formatting ? "formatting" : "normal");
        tag(out, "total", String.valueOf(cardTotal));
        tag(out, "free", String.valueOf(cardFree)).append("</data></datalist>");
        tag(out, "totalsum", String.valueOf(cardTotal));
        tag(out, "freesum", String.valueOf(cardFree));
    }

    /**
     * An upgrade runs five seconds; then the camera runs the latest version, and its process
     * reads -2 (upgraded) until another upgrade starts.
     */
    private int upgradeProcess() {
        if (upgradeStartedAt == 0) {
            return currentVersion.equals(latestVersion) ? -2 : 0;
        }
        // Progress is elapsed milliseconds divided by 50, capped at 100, so an upgrade takes 5000
        // ms: 2500 ms in reads 50. Reaching 100 switches the version during this read, and every
        // call to upgradeState triggers it too.
        int process = (int) Math.min(100, (System.currentTimeMillis() - upgradeStartedAt) / 50);
        if (process == 100) {
            currentVersion = latestVersion;
            upgradeStartedAt = 0;
            camera.cgiVersionChanged(currentVersion);
        }
        return process;
    }

    /** 2 upgrading, 4 a newer version is ready, 5 up to date. */
    int upgradeState() {
        // The moment an upgrade finishes, upgradeProcess returns 100 and clears the start time, so
        // that call still answers 2 and the next one answers 5.
        if (upgradeProcess() > 0 || upgradeStartedAt != 0) {
            return 2;
        }
        return currentVersion.equals(latestVersion) ? 5 : 4;
    }

    private void secret(StringBuilder out) {
        tag(out, "key", key);
        tag(out, "tdc", camera.passwordHash);
        tag(out, "synctime", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** set.seurity.verifycode: old and new auth code, plain or (bencode) SHA-256. */
    private int changePassword(Element c, StringBuilder out) {
        boolean encoded = Boolean.parseBoolean(text(c, "bencode"));
        String old = text(c, "old");
        String hash = encoded ? old : CameraStandIn.sha256(old == null ? "" : old);
        if (!camera.passwordHash.equalsIgnoreCase(hash)) {
            return -2;
        }
        String fresh = text(c, "new");
        camera.passwordHash = encoded ? fresh.toLowerCase() : CameraStandIn.sha256(fresh);
        camera.reRegister();
        secret(out);
        return 0;
    }

    int pan(String direction) {
        switch (direction) {
            case "up":
                // The head moves only as numbers here: each step is 5 degrees, clamped to 0..90
                // for y and 0..360 for x, so panY 88 plus up gives 90.
                panY = Math.min(90, panY + 5);
                return 0;
            case "down":
                panY = Math.max(0, panY - 5);
                return 0;
            case "left":
                panX = Math.max(0, panX - 5);
                return 0;
            case "right":
                panX = Math.min(360, panX + 5);
                return 0;
            case "stop":
                return 0;
            default:
                return -2;
        }
    }

    /** The app sends Wi-Fi names and keys Base64-coded; text that is not Base64 is kept as it is. */
    private static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private static int intOr(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static StringBuilder tag(StringBuilder out, String name, String value) {
        return out.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element child(Element parent, String name) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        if (parent == null) return list;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static boolean has(Element parent, String path) {
        return find(parent, path) != null;
    }

    private static Element find(Element parent, String path) {
        Element e = parent;
        for (String part : path.split("/")) {
            e = child(e, part);
        }
        return e;
    }

    /** Text of the element at path ("a/b"), or null when it is absent. */
    private static String text(Element parent, String path) {
        Element e = parent == null || path.isEmpty() ? null : find(parent, path);
        return e == null ? null : e.getTextContent().trim();
    }
}
