/*
 * Reads the device info reply: an envelope, a body with a required error code, optional content,
 * and an info block of four text fields. Only body and error are mandatory; every level below may
 * be absent and then stays null, so callers walk getBody().getContent().getInfo() with null
 * checks.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DeviceInfoResp {

    /**
     * A missing <body> makes parsing throw rather than return an envelope with a null body.
     */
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
         * Null when <info> is absent, even if <content> is present.
         */
        @Element(name = "info", required = false)
        private Info info;

        public Info getInfo() {
            return info;
        }
    }

    /**
     * Product info; also the <info> block of the get.device.status reply.
     */
    @Root(name = "info", strict = false)
    public static class Info {
        /**
         * All four fields are kept as raw strings; nothing here checks the MAC or version format,
         * and each is null when its element is missing.
         */
        @Element(name = "mac", required = false)
        private String mac;

        @Element(name = "version", required = false)
        private String version;

        @Element(name = "releasedate", required = false)
        private String releaseDate;

        @Element(name = "model", required = false)
        private String model;

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getModel() {
            return model;
        }
    }
}
