/*
 * Immutable holder of an upgrade status code with a version string and a time string, all set in
 * the constructor.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Upgrade state of a device with the version and release time it reports.
 */
public class QvDeviceUpgradeStatusInfo {
    /**
     * status is a raw int code; its values are not interpreted here.
     */
    private int status;
    private String version;
    private String time;

    public QvDeviceUpgradeStatusInfo(int status, String version, String time) {
        this.status = status;
        this.version = version;
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
