/*
 * Maps an XML reply that delivers key, tdc and synctime strings inside envelope, body and content
 * elements. Parsing is stricter here than in the sibling replies: envelope uses strict mode, and
 * body requires both error and content, while the three content values are optional strings left
 * null when absent.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Strict by default, so any unknown child of envelope makes parsing fail.
 */
@Root(name = "envelope")
public class GetDeviceSecretResp {

    @Element
    private Body body;

    public GetDeviceSecretResp() {
    }

    public GetDeviceSecretResp(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }


    @Root(name = "content", strict = false)
    public static class Content {

        @Element(name = "key", required = false)
        private String key;

        @Element(name = "tdc", required = false)
        private String tdc;

        /**
         * Kept as raw text; no time parsing happens in this class.
         */
        @Element(name = "synctime", required = false)
        private String synctime;

        public Content() {
        }

        public Content(String key, String tdc, String synctime) {
            this.key = key;
            this.tdc = tdc;
            this.synctime = synctime;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTdc() {
            return tdc;
        }

        public void setTdc(String tdc) {
            this.tdc = tdc;
        }

        public String getSynctime() {
            return synctime;
        }

        public void setSynctime(String synctime) {
            this.synctime = synctime;
        }
    }

    @Root(name = "body", strict = false)
    public static class Body {

        /**
         * Required: a body without error fails to parse rather than reading 0.
         */
        @Element(name = "error")
        private int error;

        /**
         * Also required, so a reply that omits content cannot be read with this class.
         */
        @Element
        private Content content;

        public Body() {
        }

        public Body(int error, Content content) {
            this.error = error;
            this.content = content;
        }

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }
    }
}
