/*
 * Binds the XML envelope reply for deleting a friend. Only the required header is mapped.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsDeleteResp {
    @Element(name = "header")
    private RespHeader header;

    public RespHeader getHeader(){
        return header;
    }

    public void setHeader(RespHeader header){
        this.header = header;
    }


    public FriendsDeleteResp(RespHeader header){
        this.header = header;
    }

    public FriendsDeleteResp(){}
}
