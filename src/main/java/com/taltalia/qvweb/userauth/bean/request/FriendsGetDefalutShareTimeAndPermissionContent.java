/*
 * Describes an XML request body carrying an optional device-id and an optional is-hs-device flag.
 * Each is omitted when null, and unknown elements are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsGetDefalutShareTimeAndPermissionContent {
    @Element(name = "device-id",required = false)
    private String deviceId;

    /**
     * A null here means no is-hs-device element is sent.
     */
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public FriendsGetDefalutShareTimeAndPermissionContent() {
    }

    public FriendsGetDefalutShareTimeAndPermissionContent(String deviceId, Integer isHsDevice) {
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
