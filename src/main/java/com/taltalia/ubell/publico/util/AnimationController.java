/*
 * Starts and stops, as one group, the frame animations set as drawables on a set of image views;
 * bindViews must run first.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class AnimationController {
    private Context context;
    private AnimationDrawable[] frames;

    public AnimationController(Context context) {
        this.context = context;
    }

    public void bindViews(ImageView[] imageViews) {
        frames = new AnimationDrawable[imageViews.length];
        for (int i = 0; i < imageViews.length; i++) {
            // Each view's drawable must be an AnimationDrawable or this cast throws; calling again
            // replaces any earlier binding.
            frames[i] = (AnimationDrawable) imageViews[i].getDrawable();
        }

    }

    public void start2() {
        if (frames != null && frames.length > 0) {
            for (int i = 0; i < frames.length; i++) {
                frames[i].start();
            }
        }
    }
    public void stop2() {
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                frames[i].stop();
            }
        }
    }
}
