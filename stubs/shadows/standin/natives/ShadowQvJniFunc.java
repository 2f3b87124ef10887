package standin.natives;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for QvJniFunc's player natives in the live_player native library; players by long
 * handle are served by PlayerStandIn. The device control natives (CGI, PTZ, face database) are
 * not stood in for.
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
        return PlayerStandIn.exists(pCtrl) ? 0 : -1;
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
}
