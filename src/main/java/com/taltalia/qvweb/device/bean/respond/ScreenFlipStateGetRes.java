/*
 * Parses the reply of a screen flip state query into envelope, body and content. It reuses the
 * request bean's Mirror and Rotate classes, so the state read back has the same shape as the state
 * sent. Unknown elements are skipped because every level is non-strict.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.bean.requset.SetScreenFlipStateContent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class ScreenFlipStateGetRes {

    /**
     * Required: a reply that lacks body throws during parsing.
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

    /**
     * Holds the same <mirror> and <rotate> blocks as the set command sends.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Both blocks are optional, so either getter may return null and a caller has to check
         * each one separately.
         */
        @Element(name = "mirror", required = false)
        private SetScreenFlipStateContent.Mirror mirror;

        @Element(name = "rotate", required = false)
        private SetScreenFlipStateContent.Rotate rotate;

        public SetScreenFlipStateContent.Mirror getMirror() {
            return mirror;
        }

        public SetScreenFlipStateContent.Rotate getRotate() {
            return rotate;
        }
    }
}
