/*
 * Immutable pair of a version string and a time string, both set in the constructor.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Latest firmware the device can upgrade to, and its release time.
 */
public class QvDeviceLatestVersionInfo {
    private String version;
    private String time;

    /**
     * Both values are stored as given, without parsing.
     */
    public QvDeviceLatestVersionInfo(String version, String time) {
        this.version = version;
        this.time = time;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
