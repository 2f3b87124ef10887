/*
 * Holds only the required header of an envelope reply; the non-strict root ignores other children,
 * and a missing header stops deserialization.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope",strict = false)
public class FriendsShareTimeResp {

    @Element(name = "header")
    private RespHeader header;



    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public FriendsShareTimeResp(RespHeader header) {
        this.header = header;
    }

    public FriendsShareTimeResp(){

    }


}
