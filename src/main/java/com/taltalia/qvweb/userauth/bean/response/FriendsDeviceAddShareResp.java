/*
 * Binds the XML envelope reply for adding a device share. The required header is read, and any
 * other elements are ignored.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsDeviceAddShareResp {
    @Element(name = "header")
    private RespHeader header;

    public RespHeader getHeader(){
        return header;
    }

    public void setHeader(RespHeader header){
        this.header = header;
    }


    public FriendsDeviceAddShareResp(RespHeader header){
        this.header = header;
    }


    public FriendsDeviceAddShareResp(){}

}
