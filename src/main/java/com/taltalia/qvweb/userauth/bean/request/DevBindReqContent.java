/*
 * Simple XML <content> request body for binding a device. device-id is the only required element;
 * every other element is an optional Integer or String that is left out of the XML when null. The
 * constructors fill growing subsets of the fields, and isHsDevice can only be set through its
 * setter.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class DevBindReqContent {
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;
    /**
     * Required element, so device-id must be non-null before the object is serialized, whichever
     * constructor built it.
     */
    @Element(name = "device-id")
    private String deviceId;
    @Element(name = "auth-code", required = false)
    private String authCode;
    @Element(name = "device-name", required = false)
    private String deviceName;
    @Element(name = "enc-way", required = false)
    private String encWay;

    public DevBindReqContent() {
    }

    public DevBindReqContent(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Argument order differs between overloads: here the second String is the auth code, while the
     * three- and four-argument constructors take the device name second and the auth code third.
     */
    public DevBindReqContent(String deviceId, String authCode) {
        this.deviceId = deviceId;
        this.authCode = authCode;
    }

    public DevBindReqContent(String deviceId, String deviceName, String authCode) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.authCode = authCode;
    }

    public DevBindReqContent(String deviceId, String deviceName, String authCode, String encWay) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.authCode = authCode;
        this.encWay = encWay;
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

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getEncWay() {
        return encWay;
    }

    public void setEncWay(String encWay) {
        this.encWay = encWay;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
