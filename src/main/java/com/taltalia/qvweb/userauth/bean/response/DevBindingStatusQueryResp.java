/*
 * Reply envelope whose optional content holds one integer status for the device.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to device-bind-check: the device's binding status.
 */
@Root(name = "envelope", strict = false)
public class DevBindingStatusQueryResp extends UserAuthComResp {

    /**
     * Null when the reply has no <content> element, so callers check for null before calling
     * getStatus.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * A missing status reads as 0, the int default, so an absent value cannot be told apart
         * from 0.
         */
        @Element(name = "status", required = false)
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
