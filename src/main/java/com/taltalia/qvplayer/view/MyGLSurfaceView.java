/*
 * Resizes a GLSurfaceView against its parent, either filling it or fitting the largest box of the
 * video's aspect ratio. The size comes from two sources: setShowMode sets the mode, and the ratio
 * listener reports the video size. Both paths end in setParentParams, which reads the parent's
 * current size and writes new layout params. Until the parent has been laid out and a video size
 * is known, the view simply matches its parent.
 */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.eapil.lib.EapilRender;

/**
 * Video surface that either fills its parent or keeps the video's aspect ratio inside it (show
 * modes 0 and 1, QvPlayerCore.MODE_WINDOW_FULL and MODE_WINDOW_RATION).
 */
public class MyGLSurfaceView extends GLSurfaceView {
    public static final int MODE_WINDOW_FULL = 0;
    public static final int MODE_WINDOW_RATION = 1;

    public interface OnRatioChangedListener {
        void onRationChanged(int width, int height);
    }

    /**
     * Defaults to full mode, so a view that never receives a mode fills its parent.
     */
    private int showMode = MODE_WINDOW_FULL;
    private int videoWidth;
    private int videoHeight;
    private EapilRender fishEyesRender;

    /**
     * Told by the renderers when the video size changes; re-lays the view out for the new ratio.
     */
    public OnRatioChangedListener mOnRatioChangedListener = new OnRatioChangedListener() {
        @Override
        public void onRationChanged(final int width, final int height) {
            // Callers may report from a decoder or GL thread. Posting moves the size update and
            // the layout change onto the UI thread, and the size fields are set before
            // setParentParams reads them.
            post(new Runnable() {
                @Override
                public void run() {
                    videoWidth = width;
                    videoHeight = height;
                    setParentParams();
                }
            });
        }
    };

    public MyGLSurfaceView(Context context) {
        super(context);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFishEyesRender(EapilRender fishEyesRender) {
        this.fishEyesRender = fishEyesRender;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
        setParentParams();
    }

    /**
     * Sizes the view to its parent: the whole parent in full mode or before any video size is
     * known, otherwise the largest box of the video's ratio that fits.
     */
    public void setParentParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view that is not yet attached, or has no params, is left as it is; a later setShowMode
        // or ratio report sizes it once it is attached.
        if (params == null || !(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        // Zero sizes mean the parent has not been laid out or no video size has arrived yet;
        // MATCH_PARENT avoids dividing by a zero video size.
        if (showMode == MODE_WINDOW_FULL || videoWidth <= 0 || videoHeight <= 0 || parentWidth <= 0 || parentHeight <= 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if ((long) parentWidth * videoHeight > (long) parentHeight * videoWidth) {
            params.height = parentHeight;
            // Integer division truncates: 1000*640/480 = 1333.
            params.width = parentHeight * videoWidth / videoHeight;
        } else {
            params.width = parentWidth;
            // Parent 1080x1920 with video 1920x1080 comes here (1166400 is not greater than
            // 3686400): width 1080 and height 1080*1080/1920 = 607.
            params.height = parentWidth * videoHeight / videoWidth;
        }
        setLayoutParams(params);
    }
}
