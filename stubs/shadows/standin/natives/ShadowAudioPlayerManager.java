package standin.natives;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AudioPlayerManager's natives in the live_player native library: listening is a
 * flag on the PlayerStandIn player of the channel; a talk is open from startTalk to stopTalk
 * (talk state 4, QvPlayerCore.TALK_CONNECT_OPEN_SUCCESS, else 0) and voice data is taken, and
 * counted, only while one is open.
 */
@Implements(className = "com.taltalia.qvplayer.audio.AudioPlayerManager")
public class ShadowAudioPlayerManager {
    private static final Set<String> talks = new HashSet<>();
    private static long voiceBytes;

    @Resetter
    public static synchronized void reset() {
        talks.clear();
        voiceBytes = 0;
    }

    /** Voice bytes taken since the last reset. */
    public static synchronized long voiceBytes() {
        return voiceBytes;
    }

    @Implementation
    protected int requestAudio(String url, boolean aRequest) {
        return 0;
    }

    @Implementation
    protected int audioToggle(int channel, boolean toggle) {
        return PlayerStandIn.listen(channel, toggle);
    }

    @Implementation
    protected int playbackAudioToggle(int channel, boolean toggle) {
        return PlayerStandIn.listen(channel, toggle);
    }

    @Implementation
    protected int audioToggleEx(long channel, boolean open, boolean exMode) {
        return PlayerStandIn.listen(channel, open);
    }

    @Implementation
    protected int playbackAudioToggleEx(long channel, boolean open) {
        return PlayerStandIn.listen(channel, open);
    }

    @Implementation
    protected int startTalk(String url, String token) {
        synchronized (ShadowAudioPlayerManager.class) {
            talks.add(url);
        }
        return 0;
    }

    @Implementation
    protected int stopTalk(String url) {
        synchronized (ShadowAudioPlayerManager.class) {
            return talks.remove(url) ? 0 : -1;
        }
    }

    @Implementation
    protected int getTalkState(String url) {
        synchronized (ShadowAudioPlayerManager.class) {
            return talks.contains(url) ? 4 : 0;
        }
    }

    @Implementation
    protected int sendVoiceData(byte[] data) {
        return take(data.length);
    }

    @Implementation
    protected int sendVoiceDataEx(short[] data) {
        return take(data.length * 2);
    }

    private static synchronized int take(int bytes) {
        if (talks.isEmpty()) {
            return -1;
        }
        voiceBytes += bytes;
        return 0;
    }
}
