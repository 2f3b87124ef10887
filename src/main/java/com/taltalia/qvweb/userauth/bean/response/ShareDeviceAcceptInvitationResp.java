/*
 * Reads an envelope reply down to its required header only. The non-strict root skips other
 * children, and a reply without a header fails to deserialize.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 同意设备分享邀请
 */

@Root(name = "envelope", strict = false)
public class ShareDeviceAcceptInvitationResp {

    @Element(name = "header")
    private RespHeader header;

    public ShareDeviceAcceptInvitationResp() {
    }

    public ShareDeviceAcceptInvitationResp(RespHeader header) {
        this.header = header;
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }
}
