/*
 * Binds native camera playback to an integer tag and relays frame buffers to listeners set by the
 * caller. playCamera and stopPlayCamera pass the tag fixed at construction to native code, so each
 * instance addresses its own tag. receiveOriginalData and receiveFrameData log the sizes and then,
 * while holding this object's lock, hand the buffers to the matching listener if one is set. With
 * no listener set, the frame is dropped.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.listener.PlayerListener;

public class QvFrameData {
    /**
     * Fixed at construction and passed with every native play and stop call.
     */
    private int mTag = 0;

    public QvFrameData(int tag) {
        mTag = tag;
    }

    public void playCamera(final String stream, final String token, final boolean isHs) {
        playCamera(stream, token, mTag, isHs);
    }

    public void stopPlayCamera() {
        stopPlayCamera(mTag);
    }

    public void receiveOriginalData(byte[] src, int length, int game, int stride) {
        synchronized (this) {
            LogUtil.e(length + "");
            if(mOnVideoOriginalDataListener != null){
                mOnVideoOriginalDataListener.onDataListener(src,length,game,stride);
            }
        }
    }

    /**
     * Logs length as the width and game as the height, then passes both on unchanged.
     */
    public void receiveFrameData(byte[] py, byte[] pu, byte[] pv, int length, int game) {
        synchronized (this) {
            LogUtil.e("width:" + length + "   height:" + game);
            if (mOnVideoFrameDataListener != null) {
                mOnVideoFrameDataListener.onDataListener(py,pu,pv,length,game);
            }
        }
    }

    private native int playCamera(String stream, String token, int tag, boolean isHs);

    private native int stopPlayCamera(int tag);

    private PlayerListener.OnVideoOriginalDataListener mOnVideoOriginalDataListener;

    public void setVideoOriginalDataListener(PlayerListener.OnVideoOriginalDataListener mOnVideoOriginalDataListener) {
        this.mOnVideoOriginalDataListener = mOnVideoOriginalDataListener;
    }

    private PlayerListener.OnVideoFrameDataListener mOnVideoFrameDataListener;

    public void setVideoFrameDataListener(PlayerListener.OnVideoFrameDataListener mOnVideoFrameDataListener) {
        this.mOnVideoFrameDataListener = mOnVideoFrameDataListener;
    }

}
