/*
 * Mutable holder of one scanned network: an id, its SSID, its signal strength and whether it is
 * encrypted.
 */
package com.taltalia.qvweb.device.entity;

/**
 * A WiFi network seen by the device.
 */
public class QvDeviceWifiInfo {
    private int id;
    private String ssid;
    /**
     * A raw int stored as set; its unit and range are not checked here.
     */
    private int rssi;
    private boolean encrypt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
