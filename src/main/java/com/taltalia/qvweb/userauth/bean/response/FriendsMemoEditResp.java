/*
 * Reads an envelope reply that carries only a required header. It declares its own header field
 * instead of extending UserAuthComResp, and it ignores any other elements.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
        *
        * 好友备注编辑_RESP
        * */

@Root(name = "envelope",strict = false)
public class FriendsMemoEditResp {

    @Element(name = "header")
    private RespHeader header;



    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public FriendsMemoEditResp(RespHeader header) {
        this.header = header;
    }

    public FriendsMemoEditResp(){

    }


}
