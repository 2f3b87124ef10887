/*
 * Declares the contract between the video preview screen, the per-slot player operations and the
 * per-slot views. PreviewView takes screen-wide state such as layout, paging, edit mode and audio,
 * plus per-slot updates keyed by a PlayItem. PlayerPresenter drives the QvPlayerCore attached to a
 * PlayItem, and ItemView reports one slot's playback, recording and stream state. Every
 * PlayerPresenter operation takes the PlayItem it acts on, so one implementation can serve several
 * slots at once.
 */
package com.taltalia.ubell.video.contract;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.video.item.PlayItem;

public interface VideoContract {

    /**
     * Screen-level view: the setters hold whole-screen state, while the PlayItem methods refresh a
     * single slot inside it.
     */
    interface PreviewView extends View2 {

        void bindDevice(Device device);

        void updateItemState(PlayItem playItem, boolean keepSound);

        void updateItemMode(PlayItem playItem, int windowShownMode);

        void showMessage(String message);

        void showToast2(String message);

        void setItemIndex(PlayItem playItem, int index);

        void setLandscape(boolean landscape);

        void setLoading(boolean loading);

        void setLayoutMode(int layoutMode);

        void setEditMode(boolean editMode);

        void setShowGrid(boolean showGrid);

        void setAutoPlay(boolean autoPlay);

        void setPageIndex(int pageIndex);

        void setColumnCount(int count);

        void setAudioOn(boolean audioOn);

        void refreshLayout();

        void clearLayout();

        /**
         * 单个位设备切换
         */
        void onDeviceChanged(int position, Device device);

        /**
         * Shows a slot's player result or error code; -101 and -100 mark a start and a stop.
         */
        void showItemError(PlayItem playItem, int code);

        /**
         * Unlock state: 1 unlocking, 2 unlocked, 3 failed, 4 timed out.
         */
        void setSecurityMode(int mode);

    }

    /**
     * In PlayerPresenterImpl, initPlayer is the only method that attaches a player to the item;
     * every other operation returns early, or returns a failure code, while the item, its device
     * or its player is null.
     */
    interface PlayerPresenter extends Model {
        /**
         * 初始化播放器
         */
        void initPlayer(PlayItem playItem, QvPlayerCore.PlayStatusListener playStatusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener, QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener);

        /**
         * 开始播放
         */
        int startPlay(PlayItem playItem);

        /**
         * 停止播放
         */
        void stopPlay(PlayItem playItem);

        /**
         * 释放
         */
        void release2(PlayItem playItem);

        /**
         * 设置帧率
         */
        void setFps2(PlayItem playItem, int fps);

        /**
         * 设置回调
         */
        void setDeviceCallBack2(PlayItem playItem, QvPlayerCore.DeviceCallBackImp callBackImp);

        /**
         * 解锁
         */
        void unlock2(PlayItem playItem, int cid, int channel, String key);

        /**
         * 设置窗口拉伸模式
         */
        void setWindowMode(PlayItem playItem, int mode);

        /**
         * 开始发送对讲数据
         */
        void startSendTalk(PlayItem playItem, SimpleLoadListener simpleLoadListener);

        /**
         * 停止发送对讲数据
         */
        void stopSendTalk(PlayItem playItem);

        /**
         * 设置监听
         */
        void setListening(PlayItem playItem, boolean isListen);

        /**
         * PlayerPresenterImpl returns -1 when the item cannot be used, otherwise the player's own
         * state value.
         */
        int getPlayerState2(PlayItem playItem);

        /**
         * The thumbnail file name is built from the item's device, so the item must carry one.
         */
        void snapThumbnail2(PlayItem playItem);

        void snapShot2(PlayItem playItem);

        /**
         * The listener is only called when stopping, with the player's stop result; starting a
         * recording ignores it.
         */
        void startOrStopRecord(PlayItem playItem, boolean isStart, SimpleLoadListener simpleLoadListener);
    }

    /**
     * Per-slot view that reports one slot's lifecycle and shows its stream, volume, bitrate and
     * loading state.
     */
    interface ItemView extends Presenter {
        void onItemPlaying(PlayItem playItem);

        void onItemReleased(PlayItem playItem);

        void onItemStopped(PlayItem playItem);

        /**
         * Takes an error message, unlike PreviewView.showItemError, which takes a numeric code.
         */
        void showItemError(PlayItem needsPlayingItem, String errorMsg);

        void setFullScreen(boolean isFull);

        void setRecording(boolean isRecording);

        void setProgress(int progress);

        void showStatus(int type,String status,boolean showLoading);

        boolean isAudioEnabled();

        int getStreamType();

        boolean isMuted();

        int getProgress();

        void setBitrate(int bitRate);

        void setVolume(int volume);

        void setStreamType(int streamType);

        void showLoading();

        void hideLoading();

        void updateItemListening(PlayItem playItem, boolean isListening);

        void showPlaceholder();

        void resetView();

    }
}
