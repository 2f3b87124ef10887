/*
 * Runs device talk and listen audio through one shared instance. The microphone is captured as 8
 * kHz mono 16-bit PCM and handed to native sendVoiceData, and incoming audio plays through one
 * reusable AudioTrack. startTalking queues native startTalk, startSendVoice starts the recorder
 * and queues a read-and-send loop, and stopSendVoice or stopTalking clear the recording flag that
 * ends that loop. All talk work runs on one single-thread executor, so startTalk, the send loop
 * and stopTalk execute in the order they were queued, and a queued stopTalk waits until the
 * running loop exits. An optional WebrtcAudio stage processes both captured and played data.
 */
package com.taltalia.qvplayer.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvBluetoothHelper;
import com.quavito.WebrtcAudio;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioPlayerManager {

    /**
     * Bytes in one frame sent to HS cloud devices; captured audio is regrouped into chunks of
     * exactly this size.
     */
    private static final int HS_CLOUD_DEV_BUFFER_SIZE = 480;

    /**
     * Set by onBlueToothStateChange only while recording; the send loop clears it and restarts
     * capture on its next pass.
     */
    private boolean bluetoothStateChanged = false;
    /**
     * Built once by audioTrackCreate and then reused; the stop methods only stop it, and playback
     * writes are skipped while it is null.
     */
    private AudioTrack trackPlayer;
    private AudioRecord audioRecord = null;// 声明AudioRecord对象
    /**
     * Bytes per read, fixed by RecordInit when a recorder is built; it is also the length of
     * recordData.
     */
    private int recordBufSize = 0;
    private byte[] recordData;
    private int RecordSamplingRate = 8000;
    /**
     * Condition of the send loop; set before the loop is queued and cleared by stopSendVoice or
     * stopTalking.
     */
    private boolean recording = false;
    private byte[] hsRecordData;//hs 型设备一个对讲帧固定是480个字节
    /**
     * Carries captured bytes from one read to the next so an HS frame can span two reads.
     */
    private ByteBuffer recordBuffer;
    /**
     * Zero or less means RecordInit derives the size from the platform minimum.
     */
    private int customBufferSize = 0;

    /**
     * Serialises startTalk, the send loop and stopTalk, so they never overlap.
     */
    private final ExecutorService talkSingleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Serialises playback writes and keeps them off the caller's thread.
     */
    private final ExecutorService trackSingleExecutor = Executors.newSingleThreadExecutor();

    // Singleton
    private static class SingletonHolder {
        /**
         * Built on the first getInstance call; class initialisation makes this creation happen
         * once.
         */
        private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    }

    private AudioPlayerManager() {
    }

    public static final AudioPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns false and keeps the existing recorder if an initialised one was already made, so a
     * later custom size only applies to a fresh recorder.
     */
    private boolean RecordInit() {
        if (audioRecord != null) {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            // A recorder that never reached the initialised state is released before a replacement
            // is made.
            audioRecord.release();
        }
        if (customBufferSize > 0) {
            recordBufSize = customBufferSize;
        } else {
            // Takes the minimum capture buffer for 8 kHz mono 16-bit audio, caps it and doubles
            // it: a minimum of 640 gives 1280, 1280 gives 2560, and anything above 1280, such as
            // 1600, becomes 640 and then 1280.
            recordBufSize = AudioRecord.getMinBufferSize(RecordSamplingRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (recordBufSize > 1280) {
                recordBufSize = 640;
            }
            recordBufSize *= 2;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                RecordSamplingRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, recordBufSize);
        // The read buffer is reallocated only here, so its length always matches the recorder's
        // buffer size.
        recordData = new byte[recordBufSize];
        return true;
    }

    private void audioTrackCreate() {
        // The track is built only on the first call; later calls reuse it.
        if (trackPlayer == null) {
            int tmpBufSize = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            trackPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, tmpBufSize,
                    AudioTrack.MODE_STREAM);
        }
        // Runs on every call so that a track halted by a stop method plays again.
        trackPlayer.play();
    }

    // 开始对讲
    public void startTalking(String url, final String key) {
        // The URL is normalised on the caller's thread before the task is queued.
        final String _url = adapterUrlProtocol(url);

        // Queued on the talk executor, so startTalk runs before any send loop or stopTalk queued
        // after it.
        talkSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("talk start");
                startTalk(_url, key);
            }
        });
    }

    private String adapterUrlProtocol(String url) {
        // Null or empty URLs are returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String newUrl = url;
        // Adds ap=2 only when no "&ap=" is present: "dev?id=7" becomes "dev?id=7&ap=2", while a
        // URL already holding "&ap=1" is kept as it is.
        if (!url.contains("&ap=")) {
            newUrl += "&ap=" + 2;
        }
        return newUrl;
    }

    // 开始发送声音
    public void startSendVoice(String url) {
        // Defaults to one-way talk to a non-HS device.
        startSendVoice(url, false, false);
    }

    /**
     * @param isTalkListen true  是单双工对讲，对讲方也会听到，false 是单向对讲
     */
    public void startSendVoice(String url, final boolean isTalkListen, final boolean isHsCloudDev) {
        final String _url = adapterUrlProtocol(url);
        // The result is ignored: an already initialised recorder is reused with its existing
        // buffer size.
        RecordInit();

        // Stops here if no usable recorder exists, before any flag is set or any task is queued.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }

        // Set before the loop is queued so that the loop's first check passes.
        recording = true;
        QvBluetoothHelper.getInstance().setRecordStatus(true);

        audioRecord.startRecording();

        // Occupies the talk executor until recording is cleared; for one-way talk it calls
        // requestAudio with false before the loop and with true after it.
        talkSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //初始化 webrtc
                if (isAudioProcess()) {
                    // The AECM, AGC and NS flags decide which WebRTC modules run.
                    WebrtcAudio.setEnabledModules(
                            SDKVariates.STATE_AUDIO_AECM,
                            SDKVariates.STATE_AUDIO_AGC,
                            SDKVariates.STATE_AUDIO_NS
                    );
                    WebrtcAudio.init();
                }

                // 开始对讲发送数据
                if (!isTalkListen)
                    requestAudio(_url, false);

                while (recording) {
                    // On a Bluetooth change, processing is released and startSendVoice is called
                    // again, which reuses the still-initialised recorder and queues a fresh loop
                    // behind this one; returning here skips this loop's cleanup, including
                    // requestAudio with true.
                    if (bluetoothStateChanged) {
                        bluetoothStateChanged = false;
                        // 蓝牙状态发送改变后，需要重新
                        // 1.停止对讲发数据流程，
                        // 2.重新启动蓝牙检测流程
                        if (isAudioProcess()) {
                            WebrtcAudio.release();
                        }

                        startSendVoice(_url, isTalkListen, isHsCloudDev);
                        return;
                    }
                    // Blocks until up to recordBufSize bytes are captured; a result of zero or an
                    // error code sends nothing.
                    int size = audioRecord.read(recordData, 0, recordBufSize);
                    if (size > 0) {
                        if (isAudioProcess()) {
                            try {
                                WebrtcAudio.processInput(recordData);
                            } catch (IOException e) {
                                LogUtil.printStackTrace(e);
                            }
                        }

                        // HS devices take 480-byte frames, so reads are re-chunked through
                        // recordBuffer.
                        if (isHsCloudDev) {
                            if (hsRecordData == null) {
                                hsRecordData = new byte[HS_CLOUD_DEV_BUFFER_SIZE];
                            }
                            // With recordBufSize 1280 the capacity is 1760 bytes.
                            if (recordBuffer == null
                                    || recordBuffer.capacity() < recordBufSize + HS_CLOUD_DEV_BUFFER_SIZE) {
                                // Leaves room for up to one frame of carried-over bytes plus one
                                // new read.
                                recordBuffer = ByteBuffer.allocate(recordBufSize + HS_CLOUD_DEV_BUFFER_SIZE);
                            }

                            // Appends the read, drains whole frames, then compacts to keep the
                            // rest. With 1280-byte reads, the first pass sends two frames and
                            // keeps 320 bytes; the next pass has 1600 bytes, sends three frames
                            // and keeps 160. The strict greater-than check leaves exactly 480
                            // bytes waiting for more data, so at most 480 bytes carry over, which
                            // the capacity allows for.
                            recordBuffer.put(recordData);
                            ((Buffer) recordBuffer).flip();
                            while (recordBuffer.remaining() > HS_CLOUD_DEV_BUFFER_SIZE) {
                                recordBuffer.get(hsRecordData, 0, hsRecordData.length);
                                sendVoiceData(hsRecordData);
                            }
                            recordBuffer.compact();
                        } else {
                            sendVoiceData(recordData);
                        }

                    }
                }

                // After compact the limit equals the capacity, so rewinding moves the write
                // position to zero and the next session overwrites any bytes left over from this
                // one.
                if (recordBuffer != null) {
                    ((Buffer) recordBuffer).rewind();
                }

                if (isAudioProcess()) {
                    WebrtcAudio.release();
                }

                if (!isTalkListen)
                    requestAudio(_url, true);
            }
        });
    }

    // 停止发送声音
    public void stopSendVoice() {

        QvBluetoothHelper.getInstance().setRecordStatus(false);

        // Clearing the flag ends the loop once its current read returns; the recorder is stopped
        // but not released, so the next startSendVoice reuses it.
        recording = false;

        if (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.stop();
        }
    }

    // 停止对讲
    public void stopTalking(String url) {
        final String _url = adapterUrlProtocol(url);
        // Cleared before queuing so that the running loop exits and the queued stopTalk can run
        // after it.
        recording = false;

        talkSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("talk stop");
                stopTalk(_url);
            }
        });
    }

    public void startListening(int channel) {
        // The track is started before native audio is switched on for the channel.
        audioTrackCreate();
        audioToggle(channel, true);
    }

    public void stopListening(int channel) {
        // Does nothing if no track was ever built; otherwise native audio is switched off before
        // the track stops.
        if (trackPlayer != null) {
            audioToggle(channel, false);
            trackPlayer.stop();
        }
    }

    public void startListeningForPlayBack(int channel) {
        audioTrackCreate();
        playbackAudioToggle(channel, true);
    }

    public void stopListeningForPlayBack(int channel) {
        if (trackPlayer != null) {
            playbackAudioToggle(channel, false);
            trackPlayer.stop();
        }
    }

    private void writeAudioData(final byte[] data, final int offsetInBytes, final int sizeInBytes) {
        // Dropped when no track exists; the check is repeated inside the task when it runs.
        if (trackPlayer == null) {
            return;
        }
        // Queued on the track executor so that writes play in arrival order without blocking the
        // caller.
        trackSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (trackPlayer == null) {
                    return;
                }
                if (isAudioProcess()) {
                    // When any processing flag is set, the data passes through processOutput
                    // before playback.
                    WebrtcAudio.processOutput(data);
                }
                trackPlayer.write(data, offsetInBytes, sizeInBytes);
            }
        });
    }

    public int getTalkStatus(String url) {
        // Normalised the same way as in startTalking, so the state is queried for the same URL
        // form.
        return getTalkState(adapterUrlProtocol(url));
    }

    private boolean isAudioProcess() {
        return SDKVariates.STATE_AUDIO_AECM || SDKVariates.STATE_AUDIO_AGC || SDKVariates.STATE_AUDIO_NS;
    }

    /**
     * Native entry points; every Java caller here ignores the returned code except getTalkStatus.
     */
    native private int requestAudio(String url, boolean aRequest);

    native private int audioToggle(int channel, boolean toggle);

    native private int playbackAudioToggle(int channel, boolean toggle);

    native private int startTalk(String url, String token);

    native private int stopTalk(String url);

    native private int sendVoiceData(byte[] data);

    native private int getTalkState(String url);

    native private int sendVoiceDataEx(short[] data);

    native private int audioToggleEx(long channel, boolean open, boolean exMode);

    native private int playbackAudioToggleEx(long channel, boolean open);

    public void startListeningEx(long channel, boolean exMode) {
        audioTrackCreate();
        // Works like startListening, but passes a long channel id and the exMode flag to native
        // code.
        audioToggleEx(channel, true, exMode);
    }

    public void stopListeningEx(long channel, boolean exMode) {
        if (trackPlayer != null) {
            audioToggleEx(channel, false, exMode);
            trackPlayer.stop();
        }
    }

    public void startListeningForPlayBackEx(long channel) {
        audioTrackCreate();
        playbackAudioToggleEx(channel, true);
    }

    public void stopListeningForPlayBackEx(long channel) {
        if (trackPlayer != null) {
            playbackAudioToggleEx(channel, false);
            trackPlayer.stop();
        }
    }

    /**
     * @param customBufferSize 录音缓冲区大小，小于等于 0 时使用默认大小
     */
    public void setCustomRecordBufferSize(int customBufferSize) {
        // Only read by RecordInit when it builds a new recorder.
        this.customBufferSize = customBufferSize;
    }

    public void onBlueToothStateChange() {
        // Ignored when not recording, since only the send loop consumes the flag.
        if (recording) {
            bluetoothStateChanged = true;
        }
    }
}
