package standin.natives;

import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;

/**
 * Stand-in for QvJniApi's natives in the live_player native library; players by int handle are
 * served by PlayerStandIn. searchRemoteMedia asks the camera at the url's host:port for its SD-card
 * recordings in the param's span (the camera stand-in's "search=" line) and lists them as files
 * whose urls play them; -1 when the camera cannot be reached or refuses the password.
 */
@Implements(className = "com.taltalia.qvplayer.jni.QvJniApi")
public class ShadowQvJniApi {
    @Resetter
    public static void reset() {
        PlayerStandIn.reset();
    }

    @Implementation
    protected static int showLog(boolean enable) {
        return 0;
    }

    @Implementation
    protected static void initLog() {
    }

    @Implementation
    protected static int init(String fontPath, String key) {
        return 0;
    }

    @Implementation
    protected static int startRecordVideo(int playerHandle, String path, String fileFormat) {
        File file = new File(path);
        return PlayerStandIn.startRecord(playerHandle, file.getParent(), file.getName());
    }

    @Implementation
    protected static int stopRecordVideo(int playerHandle) {
        return PlayerStandIn.stopRecord(playerHandle);
    }

    @Implementation
    protected static int startPlaybackRecord(int playerHandle, String path, String fileFormat) {
        return startRecordVideo(playerHandle, path, fileFormat);
    }

    @Implementation
    protected static int stopPlayBackRecord(int playerHandle) {
        return PlayerStandIn.stopRecord(playerHandle);
    }

    @Implementation
    protected static int getPlayerState(int playerHandle) {
        return PlayerStandIn.state(playerHandle);
    }

    @Implementation
    protected static QvDateTime getPlaybackTime(int playerHandle) {
        return PlayerStandIn.playbackTime(playerHandle);
    }

    @Implementation
    protected static long getPlayerRate(int playerHandle) {
        return PlayerStandIn.bitRate(playerHandle);
    }

    @Implementation
    protected static boolean snapshot(int playerHandle, String filePath) {
        return PlayerStandIn.snapshot(playerHandle, filePath) == 0;
    }

    @Implementation
    protected static int seekTimePlay(int playerHandle, QvDateTime playbackTime) {
        return PlayerStandIn.seek(playerHandle, playbackTime);
    }

    @Implementation
    protected static int stopPlayRecord(int playerHandle) {
        return PlayerStandIn.stop(playerHandle);
    }

    @Implementation
    protected static int resumePlayRecord(int playerHandle) {
        return PlayerStandIn.resume(playerHandle);
    }

    @Implementation
    protected static int pausePlayRecord(int playerHandle) {
        return PlayerStandIn.pause(playerHandle);
    }

    @Implementation
    protected static int searchRemoteMedia(String url, QvSearchParam param, int alarmItems, String token, QvSearchMedia out) {
        int at = url.lastIndexOf('@');
        int slash = url.indexOf('/', at);
        int colon = url.lastIndexOf(':', slash);
        java.util.List<QvMediaFile> files = new java.util.ArrayList<>();
        try (java.net.Socket socket = new java.net.Socket(url.substring(at + 1, colon),
                Integer.parseInt(url.substring(colon + 1, slash)))) {
            socket.getOutputStream().write((url + "search=" + param.startTime.parseTime() / 1000 + "-"
                    + param.endTime.parseTime() / 1000 + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            java.io.BufferedReader in = new java.io.BufferedReader(
                    new java.io.InputStreamReader(socket.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
            if (!"OK".equals(in.readLine())) {
                return -1;
            }
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(" ");
                long start = Long.parseLong(f[0]);
                QvMediaFile file = new QvMediaFile();
                file.setUrl(url.substring(0, slash) + "/filename=" + f[2]);
                file.setFileName(f[2]);
                file.setMediaType((short) QvMediaFile.MEDIA_TYPE_MEDIA);
                file.setStreamType((short) param.streamType);
                file.setChNo(param.chNo);
                file.setStartTime(new QvDateTime(start));
                file.setEndTime(new QvDateTime(start + Long.parseLong(f[1])));
                files.add(file);
            }
        } catch (java.io.IOException | RuntimeException e) {
            return -1;
        }
        out.setFileList(files);
        out.setCount(files.size());
        return 0;
    }
}
