/*
 * Base envelope for user-auth replies, holding only the header element. Simple XML treats that
 * element as required, so parsing fails when a reply lacks it, and subclasses add their own
 * content.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope",strict = false)
public class UserAuthComResp {
    @Element(name = "header")
    protected RespHeader header;

    public UserAuthComResp() {
    }

    public UserAuthComResp(RespHeader header) {
        this.header = header;
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }
}
