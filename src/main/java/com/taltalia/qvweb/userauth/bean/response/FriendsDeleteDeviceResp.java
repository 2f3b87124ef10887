/*
 * Binds the XML envelope reply for deleting a friend's device. The header is required, and
 * strict=false skips other elements.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsDeleteDeviceResp {
    @Element(name = "header")
    private RespHeader header;

    public RespHeader getHeader(){
        return header;
    }

    public void setHeader(RespHeader header){
        this.header = header;
    }


    public FriendsDeleteDeviceResp(RespHeader header){
        this.header = header;
    }

    public FriendsDeleteDeviceResp(){}
}
