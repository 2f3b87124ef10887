/*
 * Holds whether crying detection is on and its sensitivity.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceCryingDetectionInfo {
    private boolean enabled;
    private int sensitivity;

    /**
     * Both values are set together here and can be changed later through the setters; the
     * sensitivity range is not checked.
     */
    public QvDeviceCryingDetectionInfo(boolean enabled, int sensitivity) {
        this.enabled = enabled;
        this.sensitivity = sensitivity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
