/*
 * Simple XML <content> request body carrying a device ID, a new device-name and an optional
 * is-hs-device flag.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class DeviceModifyNameReqContent {
    /**
     * Both device-id and device-name are required, so each must be non-null before serializing.
     */
    @Element(name = "device-id")
    private String deviceId;
    @Element(name = "device-name")
    private String deviceName;
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    /**
     * Leaves isHsDevice null, so the two-argument form writes no is-hs-device element; use the
     * three-argument form or the setter to include it.
     */
    public DeviceModifyNameReqContent(String deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    public DeviceModifyNameReqContent(String deviceId, String deviceName, Integer isHsDevice) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.isHsDevice = isHsDevice;
    }

    public DeviceModifyNameReqContent() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
