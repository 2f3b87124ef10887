// Stand-in for the Eapil panoramic (fisheye) renderer SDK (com.eapil.lib), which no registry here
// serves. A renderer is not rebuilt: this takes the settings the player hands it and draws a plain
// frame, so that the player code runs.
package com.eapil.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Fisheye renderer. The template, fix type, player type and subtitle settings only shape the
 * SDK's own drawing and are taken without effect; the last luma plane it was handed is kept, and
 * a screenshot saves it as a grey-scale PNG.
 */
public class EapilRender {

    private byte[] luma;
    private int lumaWidth;
    private int lumaHeight;

    public EapilRender(Context context) {
    }

    public void initRender() {
    }

    public void unInitRender() {
        luma = null;
    }

    public void setVideoType(String id, String template) {
    }

    public void renderSetSingleFishFixType(int fixType) {
    }

    public void renderSetSingleFishPlayerType(EapilSingleFishPlayerType type) {
    }

    public void renderSetShowSubtitleState(boolean show) {
    }

    public void renderSetSubtitlePosSize(float r, float g, float b, float font, float lineSpace,
                                         float size, float alpha) {
    }

    /**
     * Template for an image of this size, in the "centreX centreY radius width height T: type"
     * form that the player passes to setVideoType, taking the image's inscribed circle.
     */
    public String renderGetTemplateFromYImage(byte[] data, int width, int height) {
        luma = data;
        lumaWidth = width;
        lumaHeight = height;
        return (width / 2) + " " + (height / 2) + " " + (Math.min(width, height) / 2) + " "
                + width + " " + height + " T: 7";
    }

    public void renderTranslateYUVData(byte[] buffer, int length, int bufferType) {
        if (lumaWidth > 0 && length >= lumaWidth * lumaHeight) luma = buffer;
    }

    public void renderSaveScreenShot(String path, boolean withBitmap) {
        if (luma == null || lumaWidth <= 0) return;
        int[] pixels = new int[lumaWidth * lumaHeight];
        for (int i = 0; i < pixels.length; i++) {
            int y = luma[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, lumaWidth, lumaHeight, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            android.util.Log.e("EapilRender", "screenshot not saved: " + path, e);
        }
    }

    /** OpenGL ES 2 contexts for the player's GLSurfaceView. */
    public class EapilGLContextFactory implements GLSurfaceView.EGLContextFactory {
        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /** Clears each frame to black; the panoramic drawing itself is the SDK's and is not rebuilt. */
    public class EapilGLSurfaceRender implements GLSurfaceView.Renderer {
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
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }
}
