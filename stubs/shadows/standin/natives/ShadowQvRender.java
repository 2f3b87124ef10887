package standin.natives;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.ClassName;

/**
 * Stand-in for QvRender's natives in the live_player native library: players by play id are
 * served by PlayerStandIn; playLocalFileRecord answers the recording's length in seconds.
 */
@Implements(className = "com.taltalia.qvplayer.publico.entity.QvRender")
public class ShadowQvRender {
    @Implementation
    protected long getLocalFileStartTime(String filePath) {
        return PlayerStandIn.fileStartSeconds(filePath);
    }

    @Implementation
    protected int startPlayVideo(int playId, String url, String uid) {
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
