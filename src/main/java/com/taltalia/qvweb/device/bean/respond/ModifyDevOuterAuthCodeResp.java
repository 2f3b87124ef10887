/*
 * Maps the XML reply to an auth-code change onto envelope, body and content objects using Simple
 * XML. It keeps the error code and up to three text values from content. Non-strict roots let
 * extra elements through, while body must contain both error and content for parsing to succeed.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class ModifyDevOuterAuthCodeResp {
    @Element
    private Body body;

    public ModifyDevOuterAuthCodeResp() {
    }

    public ModifyDevOuterAuthCodeResp(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Root(name = "body", strict = false)
    public static class Body {

        /**
         * error is primitive and required, so a missing error element aborts deserialization
         * instead of defaulting to 0.
         */
        @Element
        private int error;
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

    @Root(name = "content", strict = false)
    public static class Content {

        /**
         * Each content child is optional and kept as raw text. An absent element leaves its field
         * null, so callers must check before use.
         */
        @Element(required = false)
        private String key;
        @Element(required = false)
        private String synctime;
        @Element(required = false)
        private String tdc;


        public Content() {
        }

        /**
         * The two-argument form sets key and synctime only; tdc stays null until setTdc is called.
         */
        public Content(String key, String synctime) {
            this.key = key;
            this.synctime = synctime;
        }

        public Content(String key, String synctime, String tdc) {
            this.key = key;
            this.synctime = synctime;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getSynctime() {
            return synctime;
        }

        public void setSynctime(String synctime) {
            this.synctime = synctime;
        }

        public String getTdc() {
            return tdc;
        }

        public void setTdc(String tdc) {
            this.tdc = tdc;
        }
    }
}
