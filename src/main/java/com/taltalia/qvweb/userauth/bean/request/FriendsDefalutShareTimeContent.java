/*
 * Simple XML <content> request body carrying a device ID with weekdays and periods strings and an
 * is-hs-device flag; every element is optional and omitted when null.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsDefalutShareTimeContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    /**
     * weekdays and periods are sent as opaque strings with no format checked or built here, so the
     * caller supplies them already encoded.
     */
    @Element(name = "weekdays", required = false)
    private String weekdays;
    @Element(name = "periods", required = false)
    private String periods;
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    /**
     * Argument order follows the fields; passing null for any one leaves that element out while
     * the rest are still written.
     */
    public FriendsDefalutShareTimeContent(String deviceId, String weekdays, String periods, Integer isHsDevice) {
        this.deviceId = deviceId;
        this.weekdays = weekdays;
        this.periods = periods;
        this.isHsDevice = isHsDevice;
    }

    public FriendsDefalutShareTimeContent() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
