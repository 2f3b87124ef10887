/*
 * Reads a reply envelope and keeps only the body's error code; strict = false on both levels lets
 * the parser skip every other element. Because error is required, a body without it fails to
 * parse.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Common reply of the set commands: only the error code of the body is read; 0 means success.
 */
@Root(name = "envelope", strict = false)
public class ComRes {

    @Element(name = "body")
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;

        public int getError() {
            return error;
        }
    }
}
