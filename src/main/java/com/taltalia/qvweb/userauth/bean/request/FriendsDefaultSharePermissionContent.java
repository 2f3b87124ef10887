/*
 * Simple XML <content> request body carrying a device ID, a powers string and an is-hs-device
 * flag; all three are optional and left out when null.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsDefaultSharePermissionContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    /**
     * powers is passed through as an opaque string, with no parsing or checks in this class.
     */
    @Element(name = "powers", required = false)
    private String powers;
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public FriendsDefaultSharePermissionContent(String deviceId, String powers, Integer isHsDevice) {
        this.deviceId = deviceId;
        this.powers = powers;
        this.isHsDevice = isHsDevice;
    }

    /**
     * The no-arg form leaves all three fields null, so until a setter runs the body serializes as
     * an empty <content> element.
     */
    public FriendsDefaultSharePermissionContent() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
