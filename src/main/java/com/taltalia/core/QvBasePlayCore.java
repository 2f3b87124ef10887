/*
 * Abstract base for a player core that subclasses fill in for playback, pause and resume,
 * listening, recording, snapshots and fish-eye display. It holds the listeners and flags callers
 * set before playing, plus an RxJava CompositeDisposable that subclasses can add subscriptions to.
 * startPlay() with no argument forwards to startPlay(null), and stopPlay() runs stop() and then
 * release().
 */
package com.taltalia.core;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.disposables.CompositeDisposable;

public abstract class QvBasePlayCore {

    protected QvPlayerCore.DeviceCallBackImp deviceCallBack;
    protected QvPlayerCore.PlayStatusListener playStatusListener;
    protected QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener;
    protected QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener;

    /**
     * Values meant for the mode argument of setWindowShownMode; nothing in this class reads them.
     */
    public static final int MODE_WINDOW_FULL = 0;
    public static final int MODE_WINDOW_RATION = 1;

    /**
     * Starts at 0 and is changed only by setPlayMode; only subclasses read it.
     */
    protected int playMode = 0;
    protected boolean isCleanLastView = false;// 切换显示模式时，是否清空上一次旧画面
    protected boolean isFilterDuplicateValues = false;// 是否过滤掉后台上报的状态码重复值
    /**
     * Starts at -1, and no code here changes it, so subclasses decide what its values mean.
     */
    protected int previewState = -1;
    protected boolean mIsWatchPlayState = true;// 是否监听播放状态中
    /**
     * Created with the object, so subclasses can add disposables to it without a null check.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void setDeviceCallBack(QvPlayerCore.DeviceCallBackImp deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }

    /**
     * The listener and the duplicate-filter flag are replaced together, so registering a new
     * listener also resets the filter choice.
     */
    public void setPlayStatusListener(QvPlayerCore.PlayStatusListener playStatusListener, boolean isFilterDuplicateValues) {
        this.playStatusListener = playStatusListener;
        this.isFilterDuplicateValues = isFilterDuplicateValues;
    }

    public void setDeviceInfoChangeListener(QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener) {
        this.deviceInfoChangeListener = deviceInfoChangeListener;
    }

    public void setDeviceConnectTypeListener(QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener) {
        this.deviceConnectTypeListener = deviceConnectTypeListener;
    }

    public abstract void setWindowShownMode(int mode);

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * The int it returns is whatever the subclass's startPlay(QvDateTime) returns, and the
     * subclass decides what a null time means.
     */
    public int startPlay() {
        return startPlay(null);
    }

    public abstract int startPlay(QvDateTime time);

    public abstract void stop();

    /**
     * stop() runs before release(), so a subclass's release code runs after playback has been
     * stopped.
     */
    public void stopPlay() {
        stop();
        release();
    }

    public abstract void release();

    public void setIsCleanLastView(boolean value) {
        this.isCleanLastView = value;
    }

    public boolean isCleanLastView() {
        return isCleanLastView;
    }

    public abstract int pausePlaybackVideo();

    public abstract int resumePlaybackVideo();
    public abstract boolean isPausing();

    public abstract void startListen();
    public abstract void stopListen();
    public abstract boolean isListening();

    public abstract void setLocalPlayPath(String localPlayPath);

    public abstract void startPlayLocalVideo(String path);

    public abstract boolean isStop();

    public abstract void seekPlayTime(QvDateTime dateTime);

    public abstract void setPlaybackList(QvSearchMedia media);

    public abstract QvDateTime getCurrentPlayTime();

    public abstract int startRecordVideo(String savePath, String devName);

    public abstract int startRecordVideo(String savePath);

    public abstract int stopRecordVideo();

    public abstract boolean isRecording();

    public abstract int snapShot(String savePath);

    public abstract int snapShot(String path, String jpgRecordPath);

    public abstract int snapThumbnail(String fileName);

    public abstract int getPlayerState();

    public abstract long getPlayerStreamBitRate();

    public abstract long getLocalVideoStartTime();

    public abstract int getLocalVideoTotalTime();

    public abstract void destroy();

    public abstract void clearScreen();

    public abstract void setFishEyesPlayerType(EapilSingleFishPlayerType type);

    public abstract void setFishEyesTimeTitle(float timetitleX, float timetitleY, float timetitleScale, float timetitleWidth, float timetitleHeight, float timetitleSize, float timetitleSpace);

    public abstract EapilSingleFishPlayerType getFishEyesPlayerType();

    public abstract void setFishEyesFixType(int type);
    public abstract int getFishEyesFixType();

}
