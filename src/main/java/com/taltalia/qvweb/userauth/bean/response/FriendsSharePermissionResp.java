/*
 * Maps an envelope reply to its header alone. The header element is required, so parsing fails
 * without it, and any other child is skipped because the root is non-strict.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
        *
        * 修改好友默认分享权限_RESP
        * */

@Root(name = "envelope",strict = false)
public class FriendsSharePermissionResp {

    @Element(name = "header")
    private RespHeader header;



    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public FriendsSharePermissionResp(RespHeader header) {
        this.header = header;
    }

    public FriendsSharePermissionResp(){

    }


}
