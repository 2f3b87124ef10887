package standin.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for QvFrameData's natives in the live_player native library: the tag is the
 * PlayerStandIn handle.
 */
@Implements(className = "com.taltalia.qvplayer.jni.QvFrameData")
public class ShadowQvFrameData {
    @Implementation
    protected int playCamera(String stream, String token, int tag, boolean isHs) {
        PlayerStandIn.openStream(tag, stream, 0);
        return 0;
    }

    @Implementation
    protected int stopPlayCamera(int tag) {
        return PlayerStandIn.stop(tag);
    }
}
