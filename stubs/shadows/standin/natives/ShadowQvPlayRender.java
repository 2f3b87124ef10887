package standin.natives;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import com.taltalia.qvplayer.publico.entity.QvDateTime;

import org.robolectric.annotation.ClassName;

/**
 * Stand-in for QvPlayRender's natives in the live_player native library: each call opens a
 * PlayerStandIn player and returns its handle; local file start and total time are read from the
 * recording's header.
 */
@Implements(className = "com.taltalia.qvplayer.publico.entity.QvPlayRender")
public class ShadowQvPlayRender {
    @Implementation
    protected long getLocalFileStartTime(String filePath) {
        return PlayerStandIn.fileStartSeconds(filePath);
    }

    @Implementation
    protected int getLocalFileTotalTime(String filePath) {
        return Math.max(0, PlayerStandIn.fileTotalSeconds(filePath));
    }

    @Implementation
    protected long startPlayVideo(String url, String uid,
                                  @ClassName("com.taltalia.core.QvPlayerCore") Object qvPlayerCore) {
        long handle = PlayerStandIn.openStream(0, url, 0);
        PlayerStandIn.attach(handle, qvPlayerCore);
        return handle;
    }

    @Implementation
    protected long playLocalFileRecord(int renderType, String filePath) {
        return PlayerStandIn.openLocal(0, filePath);
    }

    @Implementation
    protected long playRemoteRecord(int renderType,
                                    @ClassName("com.taltalia.qvplayer.publico.entity.QvSearchMedia") Object qvSearchMedia,
                                    String uid,
                                    @ClassName("com.taltalia.core.QvPlayerCore") Object qvPlayerCore) {
        return PlayerStandIn.openRemote(0, qvSearchMedia, null);
    }

    @Implementation
    protected long playRemoteRecordEx(int renderType,
                                      @ClassName("com.taltalia.qvplayer.publico.entity.QvSearchMedia") Object qvSearchMedia,
                                      String uid, QvDateTime time,
                                      @ClassName("com.taltalia.core.QvPlayerCore") Object qvPlayerCore) {
        return PlayerStandIn.openRemote(0, qvSearchMedia, time);
    }
}
