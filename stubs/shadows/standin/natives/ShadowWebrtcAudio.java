package standin.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the WebrtcAudio native library (echo cancellation, noise suppression and gain
 * control): every stage passes the samples through unchanged and reports success.
 */
@Implements(className = "com.quavito.WebrtcAudio")
public class ShadowWebrtcAudio {
    @Implementation
    protected static void CreateAecm() {
    }

    @Implementation
    protected static int initAecm(int sampleRate) {
        return 0;
    }

    @Implementation
    protected static int AecmSetConfig() {
        return 0;
    }

    @Implementation
    protected static int BufferFarendEx(byte[] farend, int frameSize) {
        return 0;
    }

    /**
     * The first argument is the near-end frame WebrtcAudio passes; it is copied to output.
     */
    @Implementation
    protected static int AecmProcessEx(byte[] nearendNoisy, byte[] nearend, byte[] output, short frameSize, short delayMs) {
        // Unlike WebRTC's AECM, which removes the echo of the far-end audio buffered by
        // BufferFarendEx and uses the denoised nearend frame when one is given, this stub ignores
        // nearend and delayMs and returns the noisy near-end samples.
        System.arraycopy(nearendNoisy, 0, output, 0, Math.min(nearendNoisy.length, output.length));
        return 0;
    }

    @Implementation
    protected static int FreeAecm() {
        return 0;
    }

    @Implementation
    protected static int initNs(int sampleRate, int policyMode) {
        return 0;
    }

    @Implementation
    protected static void nsProcessNoiseEx(byte[] input, byte[] nsOut) {
        System.arraycopy(input, 0, nsOut, 0, Math.min(input.length, nsOut.length));
    }

    @Implementation
    protected static void releaseNs() {
    }

    @Implementation
    protected static int initAgc(int minLevel, int maxLevel, int sampleRate) {
        return 0;
    }

    @Implementation
    protected static int agcSetConfig(int mode, int targetLevel, int compressionGain) {
        return 0;
    }

    @Implementation
    protected static int agcProcessEx(byte[] nearend, byte[] output, int size) {
        System.arraycopy(nearend, 0, output, 0, Math.min(size, Math.min(nearend.length, output.length)));
        return 0;
    }

    @Implementation
    protected static void releasesAgc() {
    }
}
