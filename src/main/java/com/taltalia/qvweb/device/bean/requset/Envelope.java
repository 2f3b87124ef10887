/*
 * Top-level request wrapper joining a Header with a raw Body. Both elements are required, so build
 * it with the two-argument constructor. Because Body is used untyped, any Body<T> content can be
 * placed in it.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request document posted to /tdkcgi: an <envelope> holding the credentials <header> and the
 * <body> with the command and its content.
 */
@Root(name = "envelope")
public class Envelope {

    @Element(name = "header")
    private Header header;

    @Element(name = "body")
    private Body body;

    public Envelope() {
    }

    public Envelope(Header header, Body body) {
        this.header = header;
        this.body = body;
    }

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }
}
