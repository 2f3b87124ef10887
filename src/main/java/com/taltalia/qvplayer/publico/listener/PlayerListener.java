/*
 * Groups two frame callbacks: one receives three separate planes with the frame size, the other
 * one raw buffer with its length, width and stride.
 */
package com.taltalia.qvplayer.publico.listener;

/**
 * Frame listeners that QvFrameData hands decoded video to.
 */
public interface PlayerListener {
    interface OnVideoFrameDataListener {
        void onDataListener(byte[] py, byte[] pu, byte[] pv, int width, int height);
    }

    interface OnVideoOriginalDataListener {
        void onDataListener(byte[] src, int length, int width, int stride);
    }
}
