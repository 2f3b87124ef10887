/*
 * Play encodes both texts once into a PCM array and starts a thread that writes it to an
 * AudioTrack in a loop. Stop ends that loop by clearing playThread. The volatile playThread is the
 * shared switch: a loop keeps going only while its thread is still the current play thread. A new
 * Play therefore retires the old one.
 */
package com.taltalia.publico.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Sound-wave network setup: plays the Wi-Fi name and the key text as tones that a listening
 * device decodes, over and over until Stop. Each byte is two 4-bit tones (a frequency per nibble
 * value), framed by a start tone and an end tone, with a separator tone between the two texts.
 */
public class VoiceConfigUtil {
    private static final int SAMPLE_RATE = 44100;
    private static final int TONE_MS = 60;
    private static final int BASE_FREQ = 1000;
    private static final int FREQ_STEP = 200;
    private static final int START_FREQ = 4600;
    private static final int SEPARATOR_FREQ = 4800;
    private static final int END_FREQ = 5000;

    private static volatile Thread playThread;

    public static synchronized void Play(String ssid, String key) {
        // Stopping first means at most one play thread is current at a time.
        Stop();
        final short[] pcm = encode(ssid, key);
        Thread thread = new Thread(() -> playLoop(pcm), "VoiceConfig");
        playThread = thread;
        thread.start();
    }

    public static synchronized void Stop() {
        Thread thread = playThread;
        playThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static void playLoop(short[] pcm) {
        // The 16-bit samples as little-endian PCM bytes.
        byte[] data = new byte[pcm.length * 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STREAM);
        try {
            track.play();
            // An old thread ends after its current write once Play or Stop replaces playThread.
            while (playThread == Thread.currentThread()) {
                track.write(data, 0, data.length);
            }
            track.stop();
        } catch (IllegalStateException e) {
            LogUtil.printStackTrace(e);
        } finally {
            track.release();
        }
    }

    static short[] encode(String ssid, String key) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] name = ssid == null ? new byte[0] : ssid.getBytes(utf8);
        byte[] pwd = key == null ? new byte[0] : key.getBytes(utf8);
        // Start, separator and end take three slots, and each byte takes two. For example, ssid
        // "ab" with an empty key needs 7 tones.
        int[] freqs = new int[3 + 2 * (name.length + pwd.length)];
        int n = 0;
        freqs[n++] = START_FREQ;
        for (byte b : name) {
            // The & 0xf drops sign extension, so UTF-8 byte 0xE4 gives high nibble 14, i.e. 1000 +
            // 14*200 = 3800 Hz. Data tones run from 1000 to 4000 Hz, below the 4600 to 5000 Hz
            // marker tones.
            freqs[n++] = BASE_FREQ + ((b >> 4) & 0xf) * FREQ_STEP;
            freqs[n++] = BASE_FREQ + (b & 0xf) * FREQ_STEP;
        }
        freqs[n++] = SEPARATOR_FREQ;
        for (byte b : pwd) {
            freqs[n++] = BASE_FREQ + ((b >> 4) & 0xf) * FREQ_STEP;
            freqs[n++] = BASE_FREQ + (b & 0xf) * FREQ_STEP;
        }
        freqs[n] = END_FREQ;

        // 44100 * 60 / 1000 = 2646 samples per tone.
        int perTone = SAMPLE_RATE * TONE_MS / 1000;
        short[] pcm = new short[perTone * freqs.length];
        for (int i = 0; i < freqs.length; i++) {
            for (int s = 0; s < perTone; s++) {
                // Phase restarts at 0 for each tone. The 0.8 scale keeps peaks below the 16-bit
                // limit.
                pcm[i * perTone + s] = (short) (Math.sin(2 * Math.PI * freqs[i] * s / SAMPLE_RATE) * Short.MAX_VALUE * 0.8);
            }
        }
        return pcm;
    }
}
