package standin.natives;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;

/**
 * Stand-in for QvJniApi's natives in the live_player native library; players by int handle are
 * served by PlayerStandIn.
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
}
