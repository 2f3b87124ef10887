package standin.natives;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.entity.AlarmOutInfo;
import com.taltalia.qvnet.device.entity.FaceCaptureInfo;
import com.taltalia.qvnet.device.entity.FaceCaptureSample;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for QvJniFunc's player natives in the live_player native library; players by long
 * handle are served by PlayerStandIn, and so are transparent device commands, the player's PTZ
 * natives (transparent, ptzControl) and its playback speed. The face database
 * natives, and reboot and LED on a CGI handle (deviceCgiCtrlCreat keeps its uri), send the camera
 * at the uri ("https://user:pwd@host:port/path") JSON commands over HTTPS (the camera stand-in
 * keeps the databases and faces) and fill the caller's lists from its answers; an unreachable
 * camera is -1, a refused password 401. So do the record month search (getRecordSearch), the
 * presets and the alarm events (their set counts channels from 0, the queries from 1), channels
 * and alarm outputs on a CGI handle (CgiChannels) and the rest of the face calls (CgiFaces); the
 * device control link, its PTZ commands and its smart-light calls are DeviceCtrlLink's, file
 * downloads RecordDownload's. The other device control natives (CGI queries) are not stood in for.
 */
@Implements(className = "com.taltalia.qvplayer.jni.QvJniFunc")
public class ShadowQvJniFunc {
    @Implementation
    protected static int switchStream(long pCtrl, int value) {
        return PlayerStandIn.exists(pCtrl) ? 0 : -1;
    }

    /**
     * value is "dir/&amp;filename=name", as QvPlayRender builds it.
     */
    @Implementation
    protected static int snapShot(long pCtrl, String value) {
        return PlayerStandIn.snapshot(pCtrl, value.replace("&filename=", ""));
    }

    @Implementation
    protected static int transparentEx(long pCtrl, int cmd, byte[] inVal, int inLen) {
        return PlayerStandIn.transparent(pCtrl, cmd, java.util.Arrays.copyOf(inVal, inLen));
    }

    @Implementation
    protected static int transparent(long pCtrl, int cmd, byte[] inVal, int inLen) {
        return PlayerStandIn.ptz(pCtrl, "TRANSPARENT", cmd, java.util.Arrays.copyOf(inVal, inLen));
    }

    @Implementation
    protected static int ptzControl(long pCtrl, int cmd, byte[] inVal, int inLen) {
        return PlayerStandIn.ptz(pCtrl, "PTZCTRL", cmd, java.util.Arrays.copyOf(inVal, inLen));
    }

    @Implementation
    protected static int startRecordVideo(long pCtrl, String recFileSavePath, String recFileName) {
        return PlayerStandIn.startRecord(pCtrl, recFileSavePath, recFileName);
    }

    @Implementation
    protected static int stopRecordVideo(long pCtrl) {
        return PlayerStandIn.stopRecord(pCtrl);
    }

    @Implementation
    protected static int stopPlay(long pCtrl) {
        return PlayerStandIn.stop(pCtrl);
    }

    @Implementation
    protected static int setPreviewStrategy(long pCtrl, int value) {
        return PlayerStandIn.exists(pCtrl) ? 0 : -1;
    }

    @Implementation
    protected static int pausePlayRecord(long pCtrl) {
        return PlayerStandIn.pause(pCtrl);
    }

    @Implementation
    protected static int resumePlayRecord(long pCtrl) {
        return PlayerStandIn.resume(pCtrl);
    }

    @Implementation
    protected static int setPlaybackSpeed(long pCtrl, int option, int ival) {
        return PlayerStandIn.speed(pCtrl, option, ival);
    }

    @Implementation
    protected static int seekTimePlay(long pCtrl, QvDateTime qvDateTime) {
        return PlayerStandIn.seek(pCtrl, qvDateTime);
    }

    @Implementation
    protected static int getPlayerState(long pCtrl) {
        return PlayerStandIn.state(pCtrl);
    }

    @Implementation
    protected static long getPlayerStreamBitRate(long pCtrl) {
        return PlayerStandIn.bitRate(pCtrl);
    }

    @Implementation
    protected static QvDateTime getPlaybackTime(long pcrl) {
        return PlayerStandIn.playbackTime(pcrl);
    }

    @Implementation
    protected static long fileDownloadCreate(String uri, String path, QvSearchMedia media) {
        return RecordDownload.create(uri, path, media);
    }

    @Implementation
    protected static int fileDownloadStart(long pCtrl) {
        return RecordDownload.start(pCtrl);
    }

    @Implementation
    protected static int fileDownloadGetProgress(long pCtrl) {
        return RecordDownload.progress(pCtrl);
    }

    @Implementation
    protected static int fileDownloadStop(long pCtrl) {
        return RecordDownload.stop(pCtrl);
    }

    /** Days of a month with recordings, one character a day (1 or 0); null when refused. */
    @Implementation
    protected static String getRecordSearch(long hDevice, long channel, int stream, int year, int month) {
        String uri = cgiLinks.get(hDevice);
        JsonObject in = new JsonObject();
        in.addProperty("channel", channel);
        in.addProperty("stream", stream);
        in.addProperty("year", year);
        in.addProperty("month", month);
        JsonObject out = new JsonObject();
        return uri == null || cgiCommand(uri, "get.record.days", in, out) != 0 ? null : out.get("days").getAsString();
    }

    @Implementation
    protected static int addPresetByCgi(long pCtrl, int channel, int modeID) {
        return preset(pCtrl, "add.ptz.preset", channel, modeID);
    }

    @Implementation
    protected static int deletePresetByCgi(long pCtrl, int channel, int modeID) {
        return preset(pCtrl, "del.ptz.preset", channel, modeID);
    }

    private static int preset(long pCtrl, String command, int channel, int preset) {
        String uri = cgiLinks.get(pCtrl);
        JsonObject in = new JsonObject();
        in.addProperty("channel", channel);
        in.addProperty("preset", preset);
        return uri == null ? -1 : cgiCommand(uri, command, in, new JsonObject());
    }

    @Implementation
    protected static long deviceCtrlOpen(String value) {
        return DeviceCtrlLink.open(value);
    }

    @Implementation
    protected static int deviceCtrlClose(long value) {
        return DeviceCtrlLink.close(value);
    }

    @Implementation
    protected static int devicePtzControl(long pHandle, int channel, int cmd, int speed) {
        return DeviceCtrlLink.ptz(pHandle, channel, cmd, speed);
    }

    @Implementation
    protected static int queryAlarmEventAbilityByCGI(String uri, int chNo, byte[] result) {
        return alarmEvents(uri, chNo, result, null);
    }

    @Implementation
    protected static int queryAlarmEventEnableByCGI(String uri, int chNo, byte[] in, byte[] out) {
        return alarmEvents(uri, chNo, in, out);
    }

    /** chNo counts from 1 in the queries and from 0 here. */
    @Implementation
    protected static int setAlarmEventEnableByCGI(String uri, int chNo, byte[] data) {
        JsonObject in = new JsonObject();
        in.addProperty("channel", chNo + 1);
        JsonArray on = new JsonArray();
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 1) {
                on.add(i);
            }
        }
        in.add("enabled", on);
        return cgiCommand(uri, "set.alarm.event", in, new JsonObject());
    }

    /** Marks 1 in able for each event the camera can raise, and in on (when given) for those on. */
    private static int alarmEvents(String uri, int chNo, byte[] able, byte[] on) {
        JsonObject in = new JsonObject();
        in.addProperty("channel", chNo);
        JsonObject out = new JsonObject();
        int error = cgiCommand(uri, "get.alarm.event", in, out);
        for (JsonElement e : error == 0 ? out.getAsJsonArray("ability") : new JsonArray()) {
            able[e.getAsInt()] = 1;
        }
        for (JsonElement e : error == 0 && on != null ? out.getAsJsonArray("enabled") : new JsonArray()) {
            on[e.getAsInt()] = 1;
        }
        return error;
    }

    @Implementation
    protected static int addFaceDatabase(String uri,
            @ClassName("com.taltalia.qvnet.device.entity.QvFaceDatabase") Object db) {
        JsonObject in = new JsonObject();
        in.addProperty("name", (String) ReflectionHelpers.getField(db, "databaseName"));
        in.addProperty("threshold", (int) ReflectionHelpers.getField(db, "threshold"));
        return cgiCommand(uri, "add.face.database", in, new JsonObject());
    }

    @Implementation
    protected static int deleteFaceDatabase(String uri, int dbId) {
        JsonObject in = new JsonObject();
        in.addProperty("database", dbId);
        return cgiCommand(uri, "del.face.database", in, new JsonObject());
    }

    @Implementation
    protected static int queryFaceDatabaseList(String uri, List<Object> list) throws ReflectiveOperationException {
        JsonObject out = new JsonObject();
        int error = cgiCommand(uri, "get.face.database", new JsonObject(), out);
        for (JsonElement e : error == 0 ? out.getAsJsonArray("databases") : new JsonArray()) {
            Object db = Class.forName("com.taltalia.qvnet.device.entity.QvFaceDatabase").getConstructor().newInstance();
            ReflectionHelpers.setField(db, "index", e.getAsJsonObject().get("index").getAsInt());
            JsonElement name = e.getAsJsonObject().get("name");
            ReflectionHelpers.setField(db, "databaseName", name == null || name.isJsonNull() ? null : name.getAsString());
            ReflectionHelpers.setField(db, "threshold", e.getAsJsonObject().get("threshold").getAsInt());
            list.add(db);
        }
        return error;
    }

    @Implementation
    protected static int addFaceInfo(String uri, int modelId, byte[] picture,
            @ClassName("com.taltalia.qvnet.device.entity.QvFaceInfo") Object face) {
        JsonObject in = new JsonObject();
        in.addProperty("database", modelId);
        in.addProperty("picture", Base64.getEncoder().encodeToString(picture == null ? new byte[0] : picture));
        return cgiCommand(uri, "add.face.info", in, new JsonObject());
    }

    @Implementation
    protected static int queryFaceInfoList(String uri, int modelId,
            @ClassName("com.taltalia.qvnet.device.entity.FaceInfoQueryParam") Object query, List<Object> list)
            throws ReflectiveOperationException {
        JsonObject in = new JsonObject();
        in.addProperty("database", modelId);
        JsonObject out = new JsonObject();
        int error = cgiCommand(uri, "get.face.info", in, out);
        for (int i = 0; error == 0 && i < out.getAsJsonArray("faces").size(); i++) {
            list.add(Class.forName("com.taltalia.qvnet.device.entity.QvFaceInfo").getConstructor().newInstance());
        }
        return error;
    }

    private static final Map<Long, String> cgiLinks = new java.util.concurrent.ConcurrentHashMap<>();
    private static long nextCgiHandle = 5000;

    @Implementation
    protected static synchronized long deviceCgiCtrlCreat(String uri) {
        cgiLinks.put(++nextCgiHandle, uri);
        return nextCgiHandle;
    }

    @Implementation
    protected static int deviceCgiCtrlDelete(long pCtrl) {
        return cgiLinks.remove(pCtrl) == null ? -1 : 0;
    }

    @Implementation
    protected static int deviceCGICtrlReboot(long pCtrl) {
        String uri = cgiLinks.get(pCtrl);
        return uri == null ? -1 : cgiCommand(uri, "set.system.reboot", new JsonObject(), new JsonObject());
    }

    @Implementation
    protected static int deviceCGICtrlSetLEDState(long pCtrl, boolean state) {
        String uri = cgiLinks.get(pCtrl);
        JsonObject in = new JsonObject();
        in.addProperty("enabled", state);
        return uri == null ? -1 : cgiCommand(uri, "set.led.state", in, new JsonObject());
    }

    @Implementation
    protected static int queryChannelNumByCgi(long pCtrl) {
        return CgiChannels.count(cgiLinks.get(pCtrl));
    }

    @Implementation
    protected static int queryAllChannelTypeByCgi(long pCtrl, List<QvDevice.Channel> list) {
        return CgiChannels.types(cgiLinks.get(pCtrl), list);
    }

    @Implementation
    protected static int queryAlarmOutConfigByCgi(long pCtrl, List<AlarmOutInfo> list) {
        return CgiChannels.alarmOuts(cgiLinks.get(pCtrl), list);
    }

    @Implementation
    protected static int setAlarmOutConfigByCgi(long pCtrl, AlarmOutInfo alarmOut) {
        return CgiChannels.setAlarmOut(cgiLinks.get(pCtrl), alarmOut);
    }

    @Implementation
    protected static int deviceQuerySmartLightCfg(long pCtrl, int chNo) {
        return DeviceCtrlLink.querySmartLight(pCtrl, chNo);
    }

    @Implementation
    protected static int deviceSetSmartLightCfg(long pCtrl, int chNo, int state) {
        return DeviceCtrlLink.setSmartLight(pCtrl, chNo, state);
    }

    @Implementation
    protected static int modifyFaceDatabase(String uri, QvFaceDatabase db) {
        return CgiFaces.modifyDatabase(uri, db);
    }

    @Implementation
    protected static int modifyFaceInfo(String uri, int index, QvFaceInfo face) {
        return CgiFaces.face(uri, "set.face.info", index);
    }

    @Implementation
    protected static int deleteFaceInfo(String uri, int index) {
        return CgiFaces.face(uri, "del.face.info", index);
    }

    @Implementation
    protected static void searchFaceCaptureBySample(String uri, FaceCaptureSample sample) {
        CgiFaces.search(uri);
    }

    @Implementation
    protected static byte[] queryFaceCapturePicture(String uri, FaceCaptureInfo captureInfo) {
        return CgiFaces.capturePicture(uri, captureInfo);
    }

    /** The SDK hands the face's id (not a database's). */
    @Implementation
    protected static byte[] queryFaceDatabasePicture(String uri, int faceId) {
        return CgiFaces.picture(uri, "get.face.picture", faceId);
    }

    /** Posts one JSON command; returns the camera's error code and copies its content into out. */
    static int cgiCommand(String uri, String command, JsonObject content, JsonObject out) {
        URI u = URI.create(uri);
        String[] user = u.getRawUserInfo().split(":", 2);
        JsonObject header = new JsonObject();
        header.addProperty("username", user[0]);
        header.addProperty("password", user.length > 1 ? user[1] : "");
        JsonObject body = new JsonObject();
        body.addProperty("command", command);
        body.add("content", content);
        JsonObject request = new JsonObject();
        request.add("header", header);
        request.add("body", body);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://" + u.getHost() + ":" + u.getPort() + u.getRawPath()).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(request.toString().getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) {
                return c.getResponseCode();
            }
            JsonObject reply;
            try (InputStream in = c.getInputStream()) {
                reply = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("body");
            }
            for (Map.Entry<String, JsonElement> e : reply.getAsJsonObject("content").entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
            return reply.get("error").getAsInt();
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
