/*
 * Connects a GLSurfaceView to natively decoded video. The native startPlay, playLocalFileRecord
 * and playRemoteRecord methods open a source, and frame data comes in through the two update
 * methods. Those methods store the frame size and the Y, U and V plane references under the
 * object's lock, then ask the view for a redraw. Each GL draw clears the surface to opaque black.
 */
package com.taltalia.qvplayer.view;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Soft-decode renderer of a GLSurfaceView: the live_player library decodes the stream opened by
 * startPlay and hands each frame here through update. This is a plain stand-in for the YUV
 * renderer: it keeps the latest frame and its size and redraws the surface on each frame, but
 * draws only the background, not the picture.
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {
    static {
        // Runs once when the class is first used, so the native methods are bound before any
        // instance calls them; if the library cannot be found, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("live_player");
    }

    private final GLSurfaceView surfaceView;
    private int frameWidth;
    private int frameHeight;
    /**
     * Holds the caller's arrays as passed, without copying them; they are replaced by the next
     * frame and set to null on a size change or clearDraw.
     */
    private byte[] y;
    private byte[] u;
    private byte[] v;

    public GLFrameRenderer(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clears the colour buffer only; the stored planes are not read here.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * New frame size from the decoder; the planes of the old size are dropped.
     */
    public synchronized void update(int w, int h) {
        // Repeating the same size keeps the current planes; only a real change (for example
        // 1280x720 after 640x360) drops them.
        if (w != frameWidth || h != frameHeight) {
            frameWidth = w;
            frameHeight = h;
            y = u = v = null;
        }
    }

    /**
     * One decoded frame as Y, U and V planes.
     */
    public synchronized void update(byte[] yData, byte[] uData, byte[] vData) {
        y = yData;
        u = uData;
        v = vData;
        // Schedules onDrawFrame on the GL thread; it does not draw on the caller's thread.
        surfaceView.requestRender();
    }

    /**
     * Drops the last frame so the surface shows the background.
     */
    public synchronized void clearDraw() {
        y = u = v = null;
        surfaceView.requestRender();
    }

    /**
     * Opens a live stream rendered here; returns the native player handle, 0 or less on failure.
     */
    public native long startPlay(String url, String uid, QvPlayerCore qvPlayerCore);

    /**
     * An overload that takes a caller-chosen playId and returns an int, unlike the
     * handle-returning variant above.
     */
    public native int startPlay(int playId, String url, String uid);

    /**
     * Opens a local recording under playId; returns its length in seconds, negative on failure.
     */
    public native int playLocalFileRecord(int playId, String filePath);

    /**
     * Opens a remote recording described by searchMedia for the device uid under playId; the
     * meaning of the int result is defined natively.
     */
    public native int playRemoteRecord(int playId, QvSearchMedia searchMedia, String uid);
}
