/*
 * Simple XML <content> request body that sends a device ID with a new memo name and an optional
 * is-hs-device flag.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class DeviceModifyMemoReqContent {
    @Element(name = "device-id")
    private String deviceId;
    /**
     * The field is named deviceName but is written as the memo-name element; like device-id it is
     * required, so a null value throws when serializing.
     */
    @Element(name = "memo-name")
    private String deviceName;
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    /**
     * Argument order matches the field order: device ID, then memo name, then the flag.
     */
    public DeviceModifyMemoReqContent(String deviceId, String deviceName, Integer isHsDevice) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.isHsDevice = isHsDevice;
    }

    public DeviceModifyMemoReqContent() {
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
