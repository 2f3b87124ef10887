/*
 * Binds the XML envelope returned for adding a friend. Only the required header is mapped, and
 * other elements are ignored.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsAddResp {
    @Element(name = "header")
    private RespHeader header;

    public RespHeader getHeader(){
        return header;
    }

    public void setHeader(RespHeader header){
        this.header = header;
    }


    public FriendsAddResp(RespHeader header){
        this.header = header;
    }

    public FriendsAddResp(){}

}
