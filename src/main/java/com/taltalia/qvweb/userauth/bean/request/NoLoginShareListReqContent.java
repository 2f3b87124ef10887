/*
 * Request content with the one required device-id whose no-login share groups are listed.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Lists the no-login share groups of a device.
 */
@Root(name = "content", strict = false)
public class NoLoginShareListReqContent {

    @Element(name = "device-id")
    private String deviceId;

    public NoLoginShareListReqContent() {
    }

    /**
     * The id is stored unchanged, and the element is required, so it must be non-null before the
     * request is written.
     */
    public NoLoginShareListReqContent(String deviceId) {
        this.deviceId = deviceId;
    }
}
