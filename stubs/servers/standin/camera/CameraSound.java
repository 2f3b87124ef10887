package standin.camera;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the microphone of a new camera that waits for its Wi-Fi (CameraStandIn.unprovisioned):
 * it hears what the app plays through AudioTrack (Robolectric's ShadowAudioTrack data listeners),
 * each chunk once it has had the time to play, and decodes the sound Wi-Fi set-up in the app's
 * encoding (VoiceConfigUtil): 60 ms tones, a start tone (4600 Hz), the network name, a separator
 * (4800 Hz), the key, an end tone (5000 Hz), each byte as two 4-bit tones at 1000 + 200 * value Hz.
 * The key is the last four characters of the camera's id and the Wi-Fi password; the camera takes
 * only a key meant for it, then joins that network and comes online.
 */
final class CameraSound implements ShadowAudioTrack.OnAudioDataWrittenListener {
    private static final int TONE_MS = 60;
    private static final int START = 4600;
    private static final int SEPARATOR = 4800;
    private static final int END = 5000;

    private final CameraStandIn camera;
    private short[] pending = new short[0];
    /** -1 before a start tone, 0 while the name is sent, 1 the key. */
    private int part = -1;
    private int high = -1;
    private final ByteArrayOutputStream[] texts = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};

    private CameraSound(CameraStandIn camera) {
        this.camera = camera;
    }

    static void listen(CameraStandIn camera) {
        ShadowAudioTrack.addAudioDataListener(new CameraSound(camera));
    }

    @Override
    public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
        int rate = format.getSampleRate();
        try {
            Thread.sleep(data.length / 2 * 1000L / rate);
        } catch (InterruptedException e) {
            // the app stopped playing
            Thread.currentThread().interrupt();
            return;
        }
        if (!camera.wifiSsid().isEmpty()) {
            ShadowAudioTrack.removeAudioDataListener(this);
            return;
        }
        short[] samples = Arrays.copyOf(pending, pending.length + data.length / 2);
        for (int i = 0; i < data.length / 2; i++) {
            samples[pending.length + i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        int perTone = rate * TONE_MS / 1000;
        int at = 0;
        for (; at + perTone <= samples.length; at += perTone) {
            heard(loudest(samples, at, perTone, rate));
        }
        pending = Arrays.copyOfRange(samples, at, samples.length);
    }

    private void heard(int tone) {
        if (tone == START) {
            part = 0;
            high = -1;
            texts[0].reset();
            texts[1].reset();
        } else if (part == 0 && tone == SEPARATOR && high < 0) {
            part = 1;
        } else if (part == 1 && tone == END && high < 0) {
            part = -1;
            String ssid = new String(texts[0].toByteArray(), StandardCharsets.UTF_8);
            String key = new String(texts[1].toByteArray(), StandardCharsets.UTF_8);
            String mine = camera.uid.substring(camera.uid.length() - 4);
            if (key.startsWith(mine)) {
                camera.wifiHeard(ssid, key.substring(4));
            }
        } else if (part >= 0 && tone >= 1000 && tone < START) {
            int value = (tone - 1000) / 200;
            if (high < 0) {
                high = value;
            } else {
                texts[part].write(high << 4 | value);
                high = -1;
            }
        } else {
            part = -1;
        }
    }

    /** The strongest of the encoding's tones in one tone's samples (Goertzel), 0 for silence. */
    private static int loudest(short[] s, int from, int n, int rate) {
        int best = 0;
        double bestPower = 0;
        for (int tone = 1000; tone <= END; tone += 200) {
            if (tone > 4000 && tone < START) {
                continue;
            }
            double c = 2 * Math.cos(2 * Math.PI * tone / rate);
            double s1 = 0;
            double s2 = 0;
            for (int i = from; i < from + n; i++) {
                double s0 = s[i] + c * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - c * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = tone;
            }
        }
        return best;
    }
}
