/*
 * Mutable holder of motion detection settings: an on/off flag, an id, a sensitivity and a range
 * string.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceMotionDetectionInfo {
    private boolean enabled;
    private int id;
    private int sensitivity;
    /**
     * range is kept as the string that was set; nothing here parses or validates it.
     */
    private String range;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
