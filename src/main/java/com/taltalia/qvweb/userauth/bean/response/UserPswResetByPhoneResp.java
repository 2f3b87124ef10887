/*
 * Maps the reply to a phone password reset, which carries only the required header. It does not
 * extend UserAuthComResp, so it cannot be passed where that type is expected.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope",strict = false)
public class UserPswResetByPhoneResp {
    @Element(name = "header")
    private RespHeader header;

    public UserPswResetByPhoneResp() {
    }

    public UserPswResetByPhoneResp(RespHeader header) {
        this.header = header;
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }
}
