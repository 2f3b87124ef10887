/*
 * Request content with one required device-id, the device to remove from the account.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Removes a device shared without login from this account.
 */
@Root(name = "content", strict = false)
public class NoLoginShareUnbindReqContent {

    @Element(name = "device-id")
    private String deviceId;

    public NoLoginShareUnbindReqContent() {
    }

    /**
     * The id is stored as given; because the element is required, a null id cannot be written.
     */
    public NoLoginShareUnbindReqContent(String deviceId) {
        this.deviceId = deviceId;
    }
}
