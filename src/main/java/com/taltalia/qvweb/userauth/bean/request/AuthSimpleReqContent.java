/*
 * Request content with one optional integer flag; Simple XML writes it as the <content> element of
 * an Envelope.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Content of a command that needs only the hs-device flag; a null flag leaves the element out.
 */
@Root(name = "content", strict = false)
public class AuthSimpleReqContent {

    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public AuthSimpleReqContent() {
    }

    /**
     * The flag is boxed so a caller can pass null and leave it out; the no-argument constructor
     * also leaves it null.
     */
    public AuthSimpleReqContent(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
