/*
 * One process-wide instance keeps a QvRender per slot index in a SparseArray. Starting a recording
 * and reading its start time go through the slot's render. Pause, resume, seek, playback time and
 * state calls go straight to QvJniApi with the index.
 */
package com.taltalia.qvplayer.video;

import android.opengl.GLSurfaceView;
import android.util.SparseArray;

import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvRender;
import com.taltalia.qvplayer.view.GLFrameRenderer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * Plays local recordings in numbered player slots: createVideoView binds a surface to a slot, and
 * the other calls address the slot's native player by the same number.
 */
public class PlaybackVideoPlayer {
    private final SparseArray<QvRender> renders = new SparseArray<>();

    private static class SingletonHolder {
        private static final PlaybackVideoPlayer INSTANCE = new PlaybackVideoPlayer();
    }

    private PlaybackVideoPlayer() {
    }

    public static PlaybackVideoPlayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void createVideoView(MyGLSurfaceView surfaceView, int index) {
        // The OpenGL ES 2 context must be set before setRenderer. RENDERMODE_WHEN_DIRTY draws only
        // when a frame is requested, not continuously.
        surfaceView.setEGLContextClientVersion(2);
        GLFrameRenderer renderer = new GLFrameRenderer(surfaceView);
        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        QvRender render = new QvRender(renderer, QvPlayParams.PLAYTYPEOFCOMMON);
        render.setSurfaceView(surfaceView);
        // A second call with the same index replaces the earlier render for that slot.
        renders.put(index, render);
    }

    /**
     * @return length of the recording in seconds, negative when it cannot be opened or no view
     * was created for the slot
     */
    public int startPlayLocalRecord(int index, String url) {
        QvRender render = renders.get(index);
        return render == null ? -1 : render.startPlayLocalVideoRecord(index, url);
    }

    /**
     * @return start of the recording in seconds since the epoch, 0 when unknown
     */
    public long getLocalFileStartTime(int index, String url) {
        QvRender render = renders.get(index);
        return render == null ? 0 : render.getLocalFileStartTime(url);
    }

    public int pausePlayRecord(int index) {
        return QvJniApi.pausePlayRecord(index);
    }

    public int resumePlayRecord(int index) {
        return QvJniApi.resumePlayRecord(index);
    }

    public int seekTimePlay(int index, QvDateTime time) {
        return QvJniApi.seekTimePlay(index, time);
    }

    public void stopPlayRecord(int index) {
        QvRender render = renders.get(index);
        // With a render, the stop goes through it; without one, the slot's native player is
        // stopped directly. The render stays in the map, so the slot can be started again without
        // a new view.
        if (render != null) {
            render.stopPlayBackVideo(index);
        } else {
            QvJniApi.stopPlayRecord(index);
        }
    }

    public QvDateTime getPlaybackTime(int index) {
        return QvJniApi.getPlaybackTime(index);
    }

    public int getPlayerState(int index) {
        return QvJniApi.getPlayerState(index);
    }
}
