/*
 * Binds the XML envelope reply for cancelling shared devices. The header element must be present,
 * and extra elements are skipped.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsCancelSharedDevicesResp {
    @Element(name = "header")
    private RespHeader header;

    public RespHeader getHeader(){
        return header;
    }

    public void setHeader(RespHeader header){
        this.header = header;
    }


    public FriendsCancelSharedDevicesResp(RespHeader header){
        this.header = header;
    }

    public FriendsCancelSharedDevicesResp(){}
}
