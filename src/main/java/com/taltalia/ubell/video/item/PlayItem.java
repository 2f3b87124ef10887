/*
 * Carries one player slot's state: the device shown, its surface view and the QvPlayerCore
 * attached to it, plus public status flags that other classes read and write. The player starts
 * null and is attached later through setPlayer, which PlayerPresenterImpl.initPlayer calls the
 * first time it runs for an item.
 */
package com.taltalia.ubell.video.item;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.publico.entity.Device;

public class PlayItem {
    public int index = -1; // 播放位index
    public boolean selected; // 当前位是否选中
    public boolean recording; // 当前播放位录像状态
    public boolean talking; // 当前播放位对讲状态
    public boolean listening; // 当前播放位语音状态
    public boolean paused; // 当前播放位暂停状态
    public boolean needsReset = true; // 是否需要重置

    public boolean loading; // 当前播放位加载中
    public boolean hasError; // 当前播放位播放错误
    public boolean playing; // 当前播放位正在播放

    public int streamType = 6; // 当前播放位视频流类型
    public boolean ready = true; // 播放器是否就绪
    public boolean stopped; // 当前播放位是否停止了

    /**
     * Both markers start at -1, and reset returns them to -1.
     */
    public int lastFps = -1; // 记录上一次帧率
    public int lastChannel = -1; // 记录上一次通道号

    private Device device;
    private MyGLSurfaceView surfaceView;
    private QvPlayerCore player;
    private int position; // 播放的通道位置

    public PlayItem() {
    }

    /**
     * No player is attached here; it stays null until setPlayer is called.
     */
    public PlayItem(int index, Device device, MyGLSurfaceView surfaceView) {
        this.index = index;
        this.device = device;
        this.surfaceView = surfaceView;
    }

    public int getIndex() {
        return index;
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public QvPlayerCore getPlayer() {
        return player;
    }

    public void setPlayer(QvPlayerCore player) {
        this.player = player;
    }

    /**
     * Clears only the fps and channel markers and re-arms needsReset and ready; the device,
     * surface view, player and the playing, loading, error and recording flags keep their values.
     */
    public void reset() {
        lastFps = -1;
        lastChannel = -1;
        needsReset = true;
        ready = true;
    }

}
