/*
 * Listens to the device orientation sensor and turns its angle into portrait, landscape or
 * reverse-landscape requests on the activity. A 20-degree margin keeps the current mode until the
 * turn is clear. An orientation forced through setOrientation holds until the sensor reports the
 * same portrait-or-landscape class, and sensor tracking then resumes. Locking stops sensor
 * handling, and the enabled flag gates enable and disable.
 */
package com.taltalia.ubell.publico.ui.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationLocker extends OrientationEventListener {
    private Activity activity;
    /**
     * -1 means no forced orientation is pending.
     */
    private int lastOrientation = -1;
    private boolean portrait = true;
    private boolean locked = false;
    private boolean enabled = true;

    public OrientationLocker(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setPortrait(boolean portrait) {
        setOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setOrientation(int orientation) {
        lastOrientation = orientation;
        this.portrait = isPortraitOrientation(orientation);
        activity.setRequestedOrientation(orientation);
    }

    public void setOrientationLocked(boolean locked) {
        this.locked = locked;
    }

    public void setListenerEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void applyOrientation(int orientation) {
        // Example: after setPortrait(false), a portrait sensor reading changes nothing, but a
        // landscape or reverse-landscape reading clears the pending value and is applied.
        if (lastOrientation != -1 && isPortraitOrientation(lastOrientation) == isPortraitOrientation(orientation)) {
            lastOrientation = -1;
        }

        if (lastOrientation == -1 || lastOrientation == orientation) {
            this.portrait =  isPortraitOrientation(orientation);
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (locked) {
            return;
        }

        int sensorThreshold = 20;

        // Bands widen toward the current mode. In portrait, portrait covers 0 to 45 and 315 up,
        // landscape 225 to 295, and reverse 65 to 135. In landscape, portrait shrinks to 0 to 25
        // and 335 up, landscape 225 to 315, and reverse 45 to 135. A reading of -1, when the
        // device lies flat, matches no band.
        if ((orientation >= 0) && (orientation <= 45 - (portrait ? 0 : sensorThreshold))) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation >= (portrait ? 0 : sensorThreshold) + 315) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if ((orientation >= 225) && (orientation <= 315 - (portrait ? sensorThreshold : 0))) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (orientation >= 45 + (portrait ? sensorThreshold : 0) && orientation <= 135) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    public boolean isPortrait() {
        return portrait;
    }

    @Override
    public void enable() {
        if (!enabled) {
            return;
        }

        super.enable();
    }

    @Override
    public void disable() {
        if (!enabled) {
            return;
        }

        super.disable();
    }

    private boolean isPortraitOrientation(int orientation) {
        return orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }
}
