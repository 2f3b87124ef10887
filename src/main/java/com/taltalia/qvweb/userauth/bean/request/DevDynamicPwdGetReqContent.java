/*
 * Simple XML <content> request body with a required device-id and an optional is-hs-device flag.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class DevDynamicPwdGetReqContent {

    @Element(name = "device-id")
    private String devId;

    /**
     * Integer rather than int so that a null value, as left by the one-argument and no-argument
     * constructors, drops the element from the XML.
     */
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public DevDynamicPwdGetReqContent() {
    }

    public DevDynamicPwdGetReqContent(String devId) {
        this.devId = devId;
    }

    public DevDynamicPwdGetReqContent(String devId, Integer isHsDevice) {
        this.devId = devId;
        this.isHsDevice = isHsDevice;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
