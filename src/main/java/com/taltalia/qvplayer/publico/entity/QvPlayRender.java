/*
 * Drives one player's rendering through either a GLFrameRenderer or an EapilRender fisheye
 * renderer. With renderType 0, startPlay goes to GLFrameRenderer; any other value uses the native
 * startPlayVideo. Live, remote-record and local-file playback each return a long play handle, and
 * stopPlay passes that handle to QvJniFunc.stopPlay before tearing down the fisheye render.
 * Fisheye player and fix types are stored only when an EapilRender is present.
 * setFishEyesCenterPoint rebuilds the fisheye template whenever the frame size changes, then
 * notifies both stream listeners and the surface's ratio listener.
 */
package com.taltalia.qvplayer.publico.entity;

import com.eapil.lib.EapilRender;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.GLFrameRenderer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;

public class QvPlayRender {
    private MyGLSurfaceView surfaceView;
    private GLFrameRenderer glFrameRenderer;
    private EapilRender eapilRender;

    /**
     * The two listeners are separate. In setFishEyesCenterPoint the fisheye listener fires first,
     * then the general one.
     */
    private OnStreamChangedListener onStreamChangedListener;
    private OnStreamChangedListener onFishEyeStreamChangedListener;

    //0 软解 1硬解
    private int renderType;
    /**
     * Both start at 0, so the first frame with a nonzero size triggers a template build. A 0x0
     * frame never would.
     */
    private int FishWidth=0;
    private int FishHeight=0;
    /**
     * This default fix type is applied at the first template build unless setFishEyesFixTye
     * replaced it first.
     */
    private int fishFixType=QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    private EapilSingleFishPlayerType fishPlayerType=EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;

    public QvPlayRender() {
    }

    public QvPlayRender(GLFrameRenderer glFrameRenderer, int renderType) {
        this.glFrameRenderer = glFrameRenderer;
        this.renderType = renderType;
    }

    public QvPlayRender(EapilRender eapilRender, int renderType) {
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
     * When eapilRender is null nothing happens and the stored type is kept, so the getter reports
     * the last type actually applied.
     */
    public void setFishEyesPlayerTye(EapilSingleFishPlayerType fishPlayerTye){
        if(eapilRender!=null){
            eapilRender.renderSetSingleFishPlayerType(fishPlayerTye);
            fishPlayerType=fishPlayerTye;
        }
    }

    public EapilSingleFishPlayerType getFishEyesPlayerTye(){
        return fishPlayerType;
    }

    public void setFishEyesFixTye(int type) {
        if(eapilRender!=null){
            eapilRender.renderSetSingleFishFixType(type);
            fishFixType=type;
        }

    }
    public int getFishFixType(){
        return fishFixType;
    }
    
    /**
     * glFrameRenderer must be set when renderType is 0, because it is called without a null check.
     */
    public long startPlay(String url, String uid, QvPlayerCore qvPlayerCore) {

        long res;
        if (renderType == 0)
            res = glFrameRenderer.startPlay(url, uid, qvPlayerCore);
        else
            res = startPlayVideo(url, uid, qvPlayerCore);
        return res;
    }

    /**
     * The native stop comes first and the fisheye teardown second; stopPlayBackVideo below uses
     * the opposite order.
     */
    public void stopPlay(long playId) {
        QvJniFunc.stopPlay(playId);
        stopFishRenderThread();
    }
    
    public void stopFishRenderThread() {
        if (eapilRender != null)
            eapilRender.unInitRender();
    }

    public void clearScreen() {
        if (glFrameRenderer != null)
            glFrameRenderer.clearDraw();
    }

    public long startPlaybackVideo(QvSearchMedia searchMedia, String uid, QvPlayerCore qvPlayerCore) {
        // Passes the current renderType to the native call. The overload below also passes a start
        // time to the Ex variant.
        return playRemoteRecord(renderType, searchMedia, uid, qvPlayerCore);
    }
    public long startPlaybackVideo(QvSearchMedia searchMedia, String uid, QvDateTime time, QvPlayerCore qvPlayerCore) {
        return playRemoteRecordEx(renderType, searchMedia, uid, time, qvPlayerCore);
    }

    /**
     * This takes an int play id and stops it through QvJniApi, while stopPlay takes a long.
     */
    public void stopPlayBackVideo(int playId) {
        stopFishRenderThread();
        QvJniApi.stopPlayRecord(playId);
    }

    /**
     * Both update overloads that follow go to glFrameRenderer and need it set. The buffer overload
     * needs eapilRender instead.
     */
    public void update(int w,int h){
        glFrameRenderer.update(w,h);
    }
    public void update(byte[] y, byte[] u, byte[] v) {
        glFrameRenderer.update(y, u, v);
    }

    public void update(byte[] buffer, int length, int bufferType) {
        eapilRender.renderTranslateYUVData(buffer, length, bufferType);
    }

    /**
     * The template is rebuilt when either width or height differs from the last frame size. The
     * stored size is then updated, so frames of the same size skip the costly detection.
     */
    public void setFishEyesCenterPoint(byte[] data, int width, int height) {
        if ((FishWidth != width) || (FishHeight != height)) {
            // Example: a first 1920x1080 frame builds a template, later 1920x1080 frames skip this
            // block, and a 1280x720 frame builds a new one.
            String templateFileName=eapilRender.renderGetTemplateFromYImage(data, width, height);
            LogUtil.e("fishEyesMode--->"+templateFileName);
            eapilRender.setVideoType("1111111111",templateFileName);
            // The stored fix type is applied again after setVideoType loads the new template.
            eapilRender.renderSetSingleFishFixType(fishFixType);
            FishWidth = width;
            FishHeight = height;
            if (onFishEyeStreamChangedListener != null) {
                onFishEyeStreamChangedListener.onChanged();
            }
            if (onStreamChangedListener != null) {
                onStreamChangedListener.onChanged();
            }
            if (surfaceView != null) {
                // When surfaceView is set, its mOnRatioChangedListener must be non-null, because
                // it is called without a check.
                surfaceView.mOnRatioChangedListener.onRationChanged(width, height);
            }
        }
    }

    public long startPlayLocalVideoRecord(String filePath) {
        return playLocalFileRecord(renderType, filePath);
    }

    /**
     * EapilRender takes priority. When both renderers are set, only its screenshot runs and 0 is
     * returned. Example: "/sdcard/snap" and "a.jpg" give "/sdcard/snap/a.jpg" for Eapil, or
     * "/sdcard/snap/&filename=a.jpg" for the native call. The method returns -1 when neither
     * renderer is set.
     */
    public int snapShot(long playHandle, String fileSavePath, String fileName) {
        if (eapilRender != null) {
            String path = fileSavePath + File.separator + fileName;
            eapilRender.renderSaveScreenShot(path, false);
            return 0;
        }

        if (glFrameRenderer != null) {
            return QvJniFunc.snapShot(playHandle, fileSavePath + File.separator + "&filename=" + fileName);
        }

        return -1;
    }

    public native long getLocalFileStartTime(String filePath);

    public native int getLocalFileTotalTime(String filePath);

    public void setFishEyesTimeTitle(float r, float g, float b, float font, float line_space, float size, float alpha) {
        if (eapilRender != null) {
            // Subtitle display is switched on every time, before position and colour are set.
            // Without Eapil the call does nothing.
            eapilRender.renderSetShowSubtitleState(true);
            eapilRender.renderSetSubtitlePosSize(r, g, b, font, line_space, size, alpha);
        }

    }


    /**
     * Used by startPlay for any renderType other than 0.
     */
    private native long startPlayVideo(String url, String uid, QvPlayerCore qvPlayerCore);

    private native long playLocalFileRecord(int renderType, String filePath);

    private native long playRemoteRecord(int renderType, QvSearchMedia qvSearchMedia, String uid, QvPlayerCore qvPlayerCore);
    private native long playRemoteRecordEx(int renderType, QvSearchMedia qvSearchMedia, String uid, QvDateTime time, QvPlayerCore qvPlayerCore);

    public interface OnStreamChangedListener {
        void onChanged();
    }

    public void setOnStreamChangedListener(OnStreamChangedListener onStreamChangedListener) {
        this.onStreamChangedListener = onStreamChangedListener;
    }

    public void setOnFishEyeStreamChangedListener(OnStreamChangedListener onFishEyeStreamChangedListener) {
        this.onFishEyeStreamChangedListener = onFishEyeStreamChangedListener;
    }
}
