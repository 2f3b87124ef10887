/*
 * Runs captured (near-end) audio through native noise suppression, mobile echo cancellation and
 * gain control, using played (far-end) audio as the echo reference. All state is static: set the
 * module flags, call init, then feed far-end buffers to processOutput and near-end buffers to
 * processInput, which rewrites its array in place; release frees the native modules. Audio is
 * 16-bit samples in byte arrays at 8000 Hz, split into fixed frames per module. processInput does
 * nothing until at least one far-end buffer has arrived after init. With dumping on, each stage's
 * result is also written to files through AudioDumper.
 */
package com.quavito;

import com.taltalia.publico.utils.LogUtil;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class WebrtcAudio {
    static {
        // Runs when the class initializes, before any native method below can be called; a missing
        // library makes class loading fail with UnsatisfiedLinkError.
        System.loadLibrary("WebrtcAudio");
    }

    /**
     * Read once by WebrtcLog's static initializer, so it must be set before WebrtcLog is first
     * used; later changes have no effect on logging.
     */
    static boolean debugEnabled = false;
    static boolean dumpEnabled = false;
    static String dumpDirectory = "";

    /**
     * Takes effect only through init and release, which read these flags; changing them between
     * the two makes release free a different set of modules than init set up.
     */
    public static void setEnabledModules(boolean aecEnabled, boolean agcEnabled, boolean nsEnabled) {
        WebrtcAudio.aecEnabled = aecEnabled;
        WebrtcAudio.agcEnabled = agcEnabled;
        WebrtcAudio.nsEnabled = nsEnabled;
    }

    private static int sampleRate = 8000;

    private static short aecmDelayMs = 50; // delay value
    /**
     * 160 samples of 2 bytes each, so AECM works on 320-byte frames, 20 ms at 8000 Hz.
     */
    private static short frameSize = 160;  // aecm frame numbers

    /**
     * NS and AGC work on 80-sample frames: 160 bytes, 10 ms at 8000 Hz.
     */
    private static int nsFrameSize = 80;
    private static int nsPolicy = 2;

    private static int agcFrameSize = 80;
    private static int agcMinLevel = 0;
    private static int agcMaxLevel = 255;

    private static int agcMode = 1;
    private static int agcTargetLevel = 0;
    private static int agcCompressionGain = 15;

    private static boolean aecEnabled = false;
    private static boolean agcEnabled = false;
    private static boolean nsEnabled = false;

    /**
     * volatile so a flag written on one thread by init, release or processOutput is seen by
     * process calls running on another.
     */
    private static volatile boolean initialized = false;
    private static volatile boolean farendReady = false;

    /**
     * Holds far-end bytes between processOutput calls and is always left in write mode. Fewer than
     * 320 bytes remain after each bufferFarend call, so a single far-end buffer of up to 2753
     * bytes always fits; a larger one can overflow the put with BufferOverflowException.
     */
    private static ByteBuffer farendBuffer = ByteBuffer.allocate(3 * 1024);

    public static void init() {
        WebrtcLog.logError("init");

        // Repeated init calls are ignored until release clears the flag.
        if (initialized) {
            WebrtcLog.logInfo("filter");
            return;
        }

        if (aecEnabled) {
            setupAecm();
        }

        initialized = true;
        // Cleared so near-end audio is dropped until a fresh far-end buffer arrives after this
        // init.
        farendReady = false;

        if (agcEnabled) {
            setupAgc();
        }

        if (nsEnabled) {
            setupNs();
        }

        if (dumpEnabled) {
            AudioDumper.instance().setDirectory(dumpDirectory);

            try {
                // Argument order is start, aecm, ns, agc, input; the input file receives the
                // far-end audio from processOutput. An open failure is only logged, and init still
                // completes.
                AudioDumper.instance().open(true, aecEnabled, nsEnabled, agcEnabled, true);
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }
        }
    }

    // near-end data
    public static void processInput(byte[] input) throws IOException {
        // input.length is read before any check, so a null array throws NullPointerException.
        WebrtcLog.logInfo("processInput: " + input.length);

        if (!initialized) {
            WebrtcLog.logInfo("filter");
            return;
        }

        // Near-end buffers are returned unchanged until processOutput has run once since init,
        // whether or not AEC is enabled.
        if (!farendReady) {
            WebrtcLog.logInfo("filter");
            return;
        }

        byte[] nsProcessedData = null;

        AudioDumper.instance().writeStart(input);

        // NS writes to a new array instead of input. That array is copied back only when NS is the
        // last stage; otherwise it is handed on to AECM or AGC.
        if (nsEnabled) {
            nsProcessedData = processNs(input);
            AudioDumper.instance().writeNs(nsProcessedData);
            if (!aecEnabled && !agcEnabled) {
                System.arraycopy(nsProcessedData, 0, input, 0, nsProcessedData.length);
            }
        }

        if (aecEnabled) {
            // Raw input goes in as the first native argument and the NS output (null without NS)
            // as the second; each full 320-byte frame of input is overwritten with the
            // echo-cancelled result.
            processAecm(input, nsProcessedData);
            AudioDumper.instance().writeAecm(input);
        }

        if (agcEnabled) {
            // Picks the AGC source: with NS but no AEC, the NS output is processed and copied
            // back. In every other case input already holds the latest stage's result, and AGC
            // rewrites it in place, so input always holds the final audio that writeAgc dumps.
            if (nsEnabled && !aecEnabled) {
                processAgc(nsProcessedData);
                if (nsProcessedData != null) {
                    System.arraycopy(nsProcessedData, 0, input, 0, nsProcessedData.length);
                }
            } else {
                processAgc(input);
            }
            AudioDumper.instance().writeAgc(input);
        }
    }

    // far-end data
    public static void processOutput(byte[] output) {
        WebrtcLog.logInfo("processOutput: " + output.length);

        if (!initialized) {
            WebrtcLog.logInfo("filter");
            return;
        }

        // Set even when AEC is off, since processInput waits on it for every module.
        farendReady = true;

        if (aecEnabled) {
            try {
                AudioDumper.instance().writeInput(output);
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }

            // Only AECM uses the far-end reference, so without it the buffer is never filled.
            bufferFarend(output);
        }
    }

    public static void release() {
        WebrtcLog.logInfo("release");

        if (!initialized) {
            WebrtcLog.logInfo("filter");
            return;
        }

        // Cleared first so process calls made after this point return early instead of touching
        // modules being freed.
        initialized = false;

        ((Buffer) farendBuffer).clear();

        // Frees the modules named by the flags as they are now, not as they were at init.
        if (agcEnabled) {
            releaseAgc();
        }

        if (aecEnabled) {
            releaseAecm();
        }

        if (nsEnabled) {
            releaseNsModule();
        }

        if (dumpEnabled) {
            try {
                AudioDumper.instance().close();
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }
        }
    }

    // for aecm
    private static void setupAecm() {
        CreateAecm();
        WebrtcLog.logInfo("aecm create");

        WebrtcLog.logInfo("aecm init : " + initAecm(sampleRate));

        WebrtcLog.logInfo("aecm set config : " + AecmSetConfig());
    }

    /**
     * Appends the new bytes, flips to read, passes every complete 320-byte frame to the native
     * far-end buffer, then compacts so the unread tail moves to the front for the next call.
     * Example: 100 leftover bytes plus 500 new give 600; one frame is consumed and 280 bytes
     * remain. Returns the last native result, or -1 when no full frame was available.
     */
    private static int bufferFarend(byte[] farend) {
        farendBuffer.put(farend);

        int ret = -1;

        byte[] nearend_splite = new byte[2 * frameSize];
        ByteBuffer buffer = farendBuffer;

        ((Buffer) buffer).flip();

        while (buffer.limit() - buffer.position() >= nearend_splite.length) {
            buffer.get(nearend_splite, 0, nearend_splite.length);

            ret = BufferFarendEx(nearend_splite, frameSize);

            WebrtcLog.logDebug("Aecm_buffer" + ret + " position: " + buffer.position());
        }

        buffer.compact();

        return ret;
    }

    /**
     * Splits nearend into 320-byte frames, slicing nearendNoisy over the same range, and writes
     * each native output back over its frame. A trailing partial frame is left as it was: 500
     * bytes give one processed frame and 180 untouched bytes. Returns the last native result, or
     * -1 when there is no full frame.
     */
    private static int processAecm(byte[] nearend, byte[] nearendNoisy) {
        int ret = -1;
        int count = nearend.length / (frameSize * 2);

        byte[] nearend_splite;
        byte[] nearendNoisy_splite = null;
        byte[] out = new byte[2 * frameSize];

        for (int i = 0; i < count; i++) {
            nearend_splite = Arrays.copyOfRange(nearend, i * 2 * frameSize, (i + 1) * 2 * frameSize);

            if (nearendNoisy != null) {
                nearendNoisy_splite = Arrays.copyOfRange(nearendNoisy, i * 2 * frameSize,
                        (i + 1) * 2 * frameSize);
            }

            ret = AecmProcessEx(nearend_splite, nearendNoisy_splite, out, frameSize, aecmDelayMs);
            System.arraycopy(out, 0, nearend, i * 2 * frameSize, out.length);
        }

        WebrtcLog.logDebug("aecm process : " + ret);

        return ret;
    }

    private static int releaseAecm() {
        WebrtcLog.logInfo("aecm free");
        return FreeAecm();
    }

    // for ns
    private static void setupNs() {
        WebrtcLog.logInfo("ns init : " + initNs(sampleRate, nsPolicy));
    }

    /**
     * Returns a new array the length of nearend with each 160-byte frame replaced by its
     * suppressed output. Bytes after the last full frame stay zero, so 500 bytes give three frames
     * and 20 zero bytes.
     */
    private static byte[] processNs(byte[] nearend) {
        if (nearend == null) {
            return null;
        }

        int count = nearend.length / (2 * nsFrameSize);
        byte[] nearend_splite;
        byte[] nearend_output = new byte[nearend.length];
        byte[] output = new byte[2 * nsFrameSize];

        for (int i = 0; i < count; i++) {
            nearend_splite = Arrays.copyOfRange(nearend, i * 2 * nsFrameSize,
                    (i + 1) * 2 * nsFrameSize);

            nsProcessNoiseEx(nearend_splite, output);

            System.arraycopy(output, 0, nearend_output, i * output.length, output.length);
        }

        return nearend_output;
    }

    private static void releaseNsModule() {
        releaseNs();
        WebrtcLog.logInfo("ns free");
    }

    // for agc
    private static void setupAgc() {
        WebrtcLog.logInfo("Agc init : " + initAgc(agcMinLevel, agcMaxLevel, sampleRate));
        WebrtcLog.logInfo("Agc setConfig : " + agcSetConfig(agcMode, agcTargetLevel, agcCompressionGain));
    }

    /**
     * Processes nearend in place in 160-byte frames, leaving any partial tail as it was; returns
     * the last native result, or -1 for null input or when there is no full frame.
     */
    private static int processAgc(byte[] nearend) {
        if (nearend == null) {
            return -1;
        }
        int i = 0;
        int ret = -1;
        int count = nearend.length / (2 * agcFrameSize);

        byte[] nearend_splite;
        byte[] output = new byte[2 * agcFrameSize];

        for (i = 0; i < count; i++) {
            nearend_splite = Arrays.copyOfRange(nearend, i * 2 * agcFrameSize,
                    (i + 1) * 2 * agcFrameSize);

            // The size passed is the frame length in bytes (160), not in samples.
            ret = agcProcessEx(nearend_splite, output, output.length);

            System.arraycopy(output, 0, nearend, i * output.length, output.length);

            WebrtcLog.logDebug("agc process : " + ret);
        }

        return ret;
    }

    private static void releaseAgc() {
        releasesAgc();
        WebrtcLog.logInfo("agc free");
    }

    /**
     * Implemented in the loaded native library. setupAecm calls the AECM functions in the order
     * create, init, config, and this happens before any frame is buffered or processed.
     */
    private static native void CreateAecm();
    private static native int initAecm(int sampleRate);
    private static native int AecmSetConfig();
    private static native int BufferFarendEx(byte[] farend, int frameSize);
    private static native int AecmProcessEx(byte[] nearendNoisy, byte[] nearend,
                                            byte[] output, short frameSize, short delayMs);
    private static native int FreeAecm();

    private static native int initNs(int sampleRate, int policyMode);
    private static native void nsProcessNoiseEx(byte[] input, byte[] nsOut);
    private static native void releaseNs();

    private static native int initAgc(int minLevel, int maxLevel, int sampleRate);
    private static native int agcSetConfig(int mode, int targetLevel, int compressionGain);
    private static native int agcProcessEx(byte[] nearend, byte[] output, int size);
    private static native void releasesAgc();
}
