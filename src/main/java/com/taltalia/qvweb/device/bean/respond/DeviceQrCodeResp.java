/*
 * Parses the QR code reply through envelope, body and content down to a single text value. The
 * body and its error code must be present; content and qrcode may be missing, which leaves
 * getContent() or getQrCode() null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DeviceQrCodeResp {

    @Element(name = "body")
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * content is optional, so an error reply without it still parses.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;

        @Element(name = "content", required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Stored exactly as received; nothing here decodes or checks the text.
         */
        @Element(name = "qrcode", required = false)
        private String qrCode;

        public String getQrCode() {
            return qrCode;
        }
    }
}
