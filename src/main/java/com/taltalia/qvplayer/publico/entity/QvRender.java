/*
 * Holds a GLFrameRenderer or EapilRender and a renderType, and dispatches live, remote-record and
 * local-file playback by an int playId that the caller chooses. With renderType 0 the
 * GLFrameRenderer methods are used; any other value uses the native methods declared here. Fisheye
 * frames arrive through update. setFishEyesCenterPoint rebuilds the template when the frame size
 * changes, re-applies the stored fix type, and notifies one stream listener and the surface's
 * ratio listener.
 */
package com.taltalia.qvplayer.publico.entity;

import com.eapil.lib.EapilRender;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.GLFrameRenderer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class QvRender {
    private MyGLSurfaceView surfaceView;
    private GLFrameRenderer glFrameRenderer;
    private EapilRender eapilRender;

    private OnStreamChangedListener onStreamChangedListener;

    //0 软解 1硬解
    private int renderType;
    private int FishWidth=0;
    private int FishHeight=0;
    private int fishFixType=QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;

    public QvRender() {
    }

    public QvRender(GLFrameRenderer glFrameRenderer, int renderType) {
        this.glFrameRenderer = glFrameRenderer;
        this.renderType = renderType;
    }

    public QvRender(EapilRender eapilRender, int renderType) {
        this.eapilRender = eapilRender;
        this.renderType = renderType;
    }

    public GLFrameRenderer getGlFrameRenderer() {
        return glFrameRenderer;
    }

    public void setGlFrameRenderer(GLFrameRenderer glFrameRenderer) {
        this.glFrameRenderer = glFrameRenderer;
    }

    public EapilRender getEapilRender() {
        return eapilRender;
    }

    public void setEapilRender(EapilRender eapilRender) {
        this.eapilRender = eapilRender;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(MyGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * The caller supplies playId. The int returned by the native startPlayVideo is discarded here.
     */
    public void startPlay(int playId, String url, String uid) {
        if (renderType == 0)
            glFrameRenderer.startPlay(playId, url, uid);
        else
            startPlayVideo(playId, url, uid);
    }

    public void stopFishRenderThread() {
        if (eapilRender != null)
            eapilRender.unInitRender();
    }

    /**
     * Only stores the value, with no renderer call. The new fix type takes effect at the next
     * template rebuild, which happens only when the frame size changes.
     */
    public void setFishEyesFixTye(int type) {

        fishFixType=type;
    }

    public void startPlaybackVideo(int playId, QvSearchMedia searchMedia, String uid) {

        // glFrameRenderer must be set when renderType is 0, because it is called without a null
        // check.
        if (renderType == 0)
            glFrameRenderer.playRemoteRecord(playId, searchMedia, uid);
        else
            playRemoteRecord(playId, searchMedia, uid);
    }

    /**
     * The fisheye render is torn down before the record stops.
     */
    public void stopPlayBackVideo(int playId) {
        stopFishRenderThread();
        QvJniApi.stopPlayRecord(playId);
    }

    public void update(byte[] buffer, int length, int bufferType) {
        eapilRender.renderTranslateYUVData(buffer, length, bufferType);
    }

    /**
     * Rebuilds when either dimension differs from the last stored frame size. Each rebuild
     * re-applies the stored fix type.
     */
    public void setFishEyesCenterPoint(byte[] data, int width, int height) {
        if ((FishWidth != width) || (FishHeight != height)) {
            // Example: a 1280x720 frame after 1920x1080 frames rebuilds the template. Further
            // 1280x720 frames skip this block.
            String templateFileName=eapilRender.renderGetTemplateFromYImage(data, width, height);
            LogUtil.e("fishEyesMode--->"+templateFileName);
            eapilRender.setVideoType("1111111111",templateFileName);
            eapilRender.renderSetSingleFishFixType(fishFixType);
            FishWidth = width;
            FishHeight = height;
            if (onStreamChangedListener != null)
                onStreamChangedListener.onChanged();
            if (surfaceView != null) {
                // When surfaceView is set, its mOnRatioChangedListener must be non-null.
                surfaceView.mOnRatioChangedListener.onRationChanged(width, height);
            }
        }
    }

    public int startPlayLocalVideoRecord(int playId, String filePath) {
        // The -1 starting value is overwritten on both branches, so the caller gets whatever the
        // chosen player returns.
        int res = -1;
        if (renderType == 0)
            res = glFrameRenderer.playLocalFileRecord(playId, filePath);
        else
            res = playLocalFileRecord(playId, filePath);
        return res;
    }

    /**
     * Both checks are independent, so with both renderers set, both save to the same path. Nothing
     * is returned.
     */
    public void snapShot(int playId, String fileSavePath) {
        if (eapilRender != null) {
            eapilRender.renderSaveScreenShot(fileSavePath, false);
        }

        if (glFrameRenderer != null) {
            QvJniApi.snapshot(playId, fileSavePath);
        }
    }

    public native long getLocalFileStartTime(String filePath);

    public void setFishEyesTimeTitle(float r, float g, float b, float font, float line_space, float size, float alpha) {
        if (eapilRender != null) {
            eapilRender.renderSetShowSubtitleState(true);
            eapilRender.renderSetSubtitlePosSize(r, g, b, font, line_space, size, alpha);
        }

    }

    /**
     * Returns an int that startPlay does not use.
     */
    private native int startPlayVideo(int playId, String url, String uid);

    private native int playLocalFileRecord(int playId, String filePath);

    private native int playRemoteRecord(int playId, QvSearchMedia searchMedia, String uid);

    public interface OnStreamChangedListener {
        void onChanged();
    }

    public void setOnStreamChangedListener(OnStreamChangedListener onStreamChangedListener) {
        this.onStreamChangedListener = onStreamChangedListener;
    }
}
