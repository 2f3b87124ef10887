/*
 * Request body written as a <content> element with a device id and a device name, both required,
 * plus optional password, out-auth-code and auth-enc-way elements. The two filled constructors
 * differ only in whether they set authEncWay.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class UserFreeRegisterReqContent {

    @Element(name = "device-id")
    private String deviceId;

    @Element(name = "device-name")
    private String deviceName;

    @Element(name = "password", required = false)
    private String password;

    /**
     * Held as authCode but mapped to the out-auth-code tag.
     */
    @Element(name = "out-auth-code", required = false)
    private String authCode;

    @Element(name = "auth-enc-way", required = false)
    private String authEncWay;

    /**
     * Full form; authEncWay is the only field that the four-argument constructor below leaves
     * unset.
     */
    public UserFreeRegisterReqContent(String deviceId, String deviceName, String password, String authCode, String authEncWay) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.password = password;
        this.authCode = authCode;
        this.authEncWay = authEncWay;
    }

    public UserFreeRegisterReqContent() {
    }

    /**
     * Leaves authEncWay null, so the optional auth-enc-way element is dropped when the object is
     * written.
     */
    public UserFreeRegisterReqContent(String deviceId, String deviceName, String password, String authCode) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.password = password;
        this.authCode = authCode;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthEncWay() {
        return authEncWay;
    }

    public void setAuthEncWay(String authEncWay) {
        this.authEncWay = authEncWay;
    }
}
