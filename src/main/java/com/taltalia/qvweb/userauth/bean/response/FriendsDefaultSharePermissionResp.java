/*
 * Binds the XML envelope reply for setting default share permissions. The required header is the
 * only mapped element.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsDefaultSharePermissionResp {
    @Element(name = "header")
    private RespHeader header;

    public RespHeader getHeader(){
        return header;
    }

    public void setHeader(RespHeader header){
        this.header = header;
    }


    public FriendsDefaultSharePermissionResp(RespHeader header){
        this.header = header;
    }

    public FriendsDefaultSharePermissionResp(){}
}
