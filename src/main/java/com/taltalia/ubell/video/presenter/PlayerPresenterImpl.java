/*
 * Drives the QvPlayerCore attached to each PlayItem for the video screen. initPlayer creates a
 * player the first time, or retargets an existing one, and wires the listeners. Every other method
 * first runs checkItemFail and does nothing, or returns a failure code, when the item, its device
 * or its player is missing, so initPlayer must run first for each item. Most methods forward
 * straight to the player, while startPlay and release2 also update the item's playing flag and
 * setWindowMode also changes and updates the device's switch setting.
 */
package com.taltalia.ubell.video.presenter;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.video.contract.VideoContract;
import com.taltalia.ubell.video.item.PlayItem;
import com.taltalia.util.Logger;

public class PlayerPresenterImpl extends BaseModel2 implements VideoContract.PlayerPresenter {

    @Override
    public void initPlayer(PlayItem playItem, QvPlayerCore.PlayStatusListener playStatusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener, QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener) {
        // This method has no checkItemFail guard, so the item and its device must be non-null
        // here.
        QvPlayerCore player = playItem.getPlayer();
        // A new player is bound to the item's surface view only when it is created; on reuse the
        // existing view binding stays.
        if (player == null) {
            player = QvSdkFacade.getInstance().createDefaultPlayer(playItem.getDevice().getCid());
            player.setConnectInner(false);
            playItem.setPlayer(player);
            //设置播放view
            player.setPlayView(playItem.getSurfaceView(), 0);
        } else {//复用播放器
            // Reuse path: only the cid changes and the screen is cleared, so the same player now
            // targets the item's current device.
            player.setCid(playItem.getDevice().getCid());
            player.clearScreen();
        }

        //开启对讲预连接
        player.setPreConnectTalkConnect(true);
        //设置播放状态监听
        player.setPlayStatusListener(playStatusListener, false);
        //监听设备信息变化
        player.setDeviceInfoChangeListener(deviceInfoChangeListener);
        // Device switch on maps to window mode 1, off to 0, the same mapping setWindowMode
        // applies.
        player.setWindowShownMode(playItem.getDevice().isDeviceSwitch() ? 1 : 0);
        //设置通道连接类型监听
        player.setDeviceConnectTypeListener(deviceConnectTypeListener);
    }

    @Override
    public void setDeviceCallBack2(PlayItem playItem, QvPlayerCore.DeviceCallBackImp callBackImp) {
        if (checkItemFail(playItem)) return;
        playItem.getPlayer().setDeviceCallBack(callBackImp);
    }

    @Override
    public int startPlay(PlayItem playItem) {
        // -3 marks an unusable item, separate from whatever code the player's own startPlay
        // returns.
        if (checkItemFail(playItem)) return -3;
        QvPlayerCore player = playItem.getPlayer();
        Device device = playItem.getDevice();
        //设置通道号
        player.setChannelNo(device.getCurrentChannel());
        // The flag is set before the player starts and stays true whatever startPlay returns.
        playItem.playing = true;
        return player.startPlay();
    }

    @Override
    public void stopPlay(PlayItem playItem) {
        if (checkItemFail(playItem)) return;
        playItem.getPlayer().stop();
    }

    @Override
    public void release2(PlayItem playItem) {
        if (checkItemFail(playItem)) return;
        Logger.info("release: " + playItem.index + " " + playItem.getDevice().getCid());
        playItem.getPlayer().release();
        playItem.playing = false;
    }

    @Override
    public void startSendTalk(PlayItem playItem, SimpleLoadListener simpleLoadListener) {
        if (checkItemFail(playItem)) return;
        playItem.getPlayer().startSendTalkData(simpleLoadListener);
    }

    @Override
    public void stopSendTalk(PlayItem playItem) {
        if (checkItemFail(playItem)) return;
        playItem.getPlayer().stopSendTalkData();
    }

    @Override
    public void setListening(PlayItem playItem, boolean isListen) {
        if (checkItemFail(playItem)) return;
        if (isListen) playItem.getPlayer().startListen();
        else playItem.getPlayer().stopListen();
    }

    @Override
    public void setFps2(PlayItem playItem, int fps) {
        if (checkItemFail(playItem)) return;
        playItem.getPlayer().setFps(fps);
    }

    @Override
    public void unlock2(PlayItem playItem, int cid, int channel, String key) {
        if (checkItemFail(playItem)) return;
        // cid is the lock to open, the player's command; the channel follows it.
        playItem.getPlayer().unlock(cid, channel, key);
    }

    @Override
    public void setWindowMode(PlayItem playItem, int mode) {
        if (checkItemFail(playItem)) return;
        Device device = playItem.getDevice();
        // Only mode 1 turns the switch on; any other value, for example 2, turns it off, and the
        // player then gets mode 0.
        device.setDeviceSwitch(mode == 1);
        // The device is updated first, and the player mode is then derived from the device's
        // stored switch, not from the argument.
        device.update();
        playItem.getPlayer().setWindowShownMode(device.isDeviceSwitch() ? 1 : 0);
    }

    @Override
    public int getPlayerState2(PlayItem playItem) {
        // -1 stands for an unusable item, as the contract describes.
        if (checkItemFail(playItem)) return -1;
        return playItem.getPlayer().getPlayerState();
    }

    @Override
    public void snapThumbnail2(PlayItem playItem) {
        if (checkItemFail(playItem)) return;
        Logger.info("Item: " + playItem.getIndex());
        // The thumbnail name comes from DeviceBindManager's default photo name for this device.
        playItem.getPlayer().snapThumbnail(DeviceBindManager.getInstance().buildDefaultPhotoName(playItem.getDevice()));
    }

    @Override
    public void snapShot2(PlayItem playItem) {
        if (checkItemFail(playItem)) return;
        // Each snapshot name is built from the current time in milliseconds and the device, with
        // null as the middle argument.
        playItem.getPlayer().snapShot(
                DeviceBindManager.buildSnapshotFileName(System.currentTimeMillis(), null, playItem.getDevice()));
    }

    @Override
    public void startOrStopRecord(PlayItem playItem, boolean isStart, SimpleLoadListener simpleLoadListener) {
        if (checkItemFail(playItem)) return;
        // Starting passes a time-based file name and never calls the listener; stopping hands the
        // stop result to the listener, which must then be non-null.
        if (isStart) {
            playItem.getPlayer()
                    .startRecordVideo(DeviceBindManager.buildVideoFileName(System.currentTimeMillis(), null, playItem.getDevice()));
        } else {
            simpleLoadListener.onResult(playItem.getPlayer().stopRecordVideo());
        }
    }

    /**
     * Returns true, after logging, when the item, its device or its player is null; callers then
     * return without touching the player.
     */
    private boolean checkItemFail(PlayItem playItem) {
        boolean isFailItem = playItem == null || playItem.getDevice() == null || playItem.getPlayer() == null;
        if (isFailItem) Logger.info("checkItemFail");
        return isFailItem;
    }

}
