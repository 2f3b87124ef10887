/*
 * Request content that names a device, one of its channels by number and the new channel name; all
 * three elements are required.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Renames one channel of a device.
 */
@Root(name = "content", strict = false)
public class DeviceModifyChannelReqContent {

    @Element(name = "device-id")
    private String deviceId;

    /**
     * A primitive int, so the element is always written, as 0 when it was never set.
     */
    @Element(name = "channel-no")
    private int channelNo;

    @Element(name = "channel-name")
    private String channelName;

    public DeviceModifyChannelReqContent() {
    }

    /**
     * The arguments are stored as given; nothing here checks that channelNo exists on the device
     * or that the name is non-empty.
     */
    public DeviceModifyChannelReqContent(String deviceId, int channelNo, String channelName) {
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.channelName = channelName;
    }
}
