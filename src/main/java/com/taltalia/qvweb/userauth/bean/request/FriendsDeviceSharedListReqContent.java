/*
 * Describes an XML request body holding an optional device-id and an optional is-hs-device flag.
 * Each is written only when non-null, and unknown elements are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsDeviceSharedListReqContent {
    @Element(name = "device-id",required = false)
    private String deviceId;
    /**
     * Integer rather than int, so passing null to the constructor drops the flag from the request.
     */
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public FriendsDeviceSharedListReqContent(String deviceId, Integer isHsDevice) {
        super();
        this.deviceId = deviceId;
        this.isHsDevice = isHsDevice;
    }

    public FriendsDeviceSharedListReqContent() {
        super();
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
