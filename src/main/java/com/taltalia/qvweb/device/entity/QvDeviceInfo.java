/*
 * Immutable holder for a device's MAC address, firmware version, release date and model, all set
 * once in the constructor and read through getters.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Product info of a device.
 */
public class QvDeviceInfo {
    private String mac;
    private String version;
    private String releaseDate;
    private String model;

    /**
     * The strings are stored as given; none of them is checked or parsed.
     */
    public QvDeviceInfo(String mac, String version, String releaseDate, String model) {
        this.mac = mac;
        this.version = version;
        this.releaseDate = releaseDate;
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getModel() {
        return model;
    }
}
