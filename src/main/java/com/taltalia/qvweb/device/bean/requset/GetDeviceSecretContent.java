/*
 * XML content that asks for a device secret with one authcode element. The element is required, so
 * reading a content without it fails, while strict = false lets a read ignore any other elements.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetDeviceSecretContent {

    @Element(name = "authcode")
    private String authcode;

    public GetDeviceSecretContent(String authcode) {
        this.authcode = authcode;
    }

    public GetDeviceSecretContent() {
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }
}
