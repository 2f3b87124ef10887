/*
 * Simple XML <content> request body naming one required device-id plus an optional is-hs-device
 * flag.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class DevUnbindReqContent {

    @Element(name = "device-id")
    private String deviceId;
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public DevUnbindReqContent() {
    }

    /**
     * Passing null for isHsDevice leaves that element out of the serialized XML, but deviceId must
     * not be null at serialization time.
     */
    public DevUnbindReqContent(String deviceId, Integer isHsDevice) {
        this.deviceId = deviceId;
        this.isHsDevice = isHsDevice;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
