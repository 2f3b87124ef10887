package standin.natives;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.ClassName;

/**
 * Stand-in for GLFrameRenderer's natives in the live_player native library (the soft-decode
 * player feeding the renderer): players are served by PlayerStandIn.
 */
@Implements(className = "com.taltalia.qvplayer.view.GLFrameRenderer")
public class ShadowGLFrameRenderer {
    @Implementation
    protected long startPlay(String url, String uid,
                             @ClassName("com.taltalia.core.QvPlayerCore") Object qvPlayerCore) {
        long handle = PlayerStandIn.openStream(0, url, 0);
        PlayerStandIn.attach(handle, qvPlayerCore);
        return handle;
    }

    @Implementation
    protected int startPlay(int playId, String url, String uid) {
        PlayerStandIn.openStream(playId, url, 0);
        return 0;
    }

    @Implementation
    protected int playLocalFileRecord(int playId, String filePath) {
        return PlayerStandIn.openLocal(playId, filePath) < 0 ? -1 : PlayerStandIn.fileTotalSeconds(filePath);
    }

    @Implementation
    protected int playRemoteRecord(int playId,
                                   @ClassName("com.taltalia.qvplayer.publico.entity.QvSearchMedia") Object searchMedia,
                                   String uid) {
        PlayerStandIn.openRemote(playId, searchMedia, null);
        return 0;
    }
}
