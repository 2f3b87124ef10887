/*
 * Keeps three matrices: a base that fits the drawable by the chosen scale type, a zoom that the
 * gestures edit, and their product, which is sent to the view. Gestures change only the zoom;
 * layout changes and setScaleType rebuild the base, and every change ends in apply.
 */
package com.taltalia.ubell.publico.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Lets the user zoom an image view with two fingers (1× to 4×), move the zoomed image, and
 * double-tap back to the base fit given by setScaleType.
 */
public class ImageScaler {
    /**
     * Limits the zoom matrix alone, so 4× is relative to the base fit.
     */
    private static final float MAX_SCALE = 4f;
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public ImageScaler(ImageView imageView) {
        this.imageView = imageView;
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float current = currentScale();
                        // Clamps each step so the zoom stays within 1 to 4: at 3× a factor of 2
                        // becomes 4/3, and at 1.2× a factor of 0.5 becomes 1/1.2.
                        float factor = Math.max(1f / current, Math.min(detector.getScaleFactor(), MAX_SCALE / current));
                        // Scaling around the fingers' focus keeps the point under them still.
                        zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
        GestureDetector gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        if (currentScale() > 1f) {
                            // Scroll distances point back toward the previous position, hence
                            // negated so the image follows the finger; at 1× the image stays put.
                            zoomMatrix.postTranslate(-dx, -dy);
                            apply();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        zoomMatrix.reset();
                        apply();
                        return true;
                    }
                });
        // Replaces any earlier touch listener on the view, feeds every event to both detectors and
        // consumes them all.
        imageView.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        });
        // Rebuilds the base whenever the view's bounds change, e.g. on first layout.
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> update());
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        // The old zoom was built on the old base, so it is dropped.
        zoomMatrix.reset();
        update();
    }

    private float currentScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Stands for the zoom's scale because the zoom only ever gets uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    /** Recomputes the base fit of the drawable in the view. */
    private void update() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Nothing to fit until there is a drawable and a measured view; the base stays as it was.
        if (drawable == null || width == 0 || height == 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, width, height);
        baseMatrix.reset();
        switch (scaleType) {
            case FIT_START:
                baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.FILL);
                break;
            default:
                baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
                break;
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the base, in view pixels, which are the units of the
        // detectors' focus points and distances.
        drawMatrix.postConcat(zoomMatrix);
        // Forced on every call, since the view uses the image matrix only in MATRIX mode.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(drawMatrix);
    }
}
