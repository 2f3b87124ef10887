/*
 * Simple XML request body with one required nick element under a <content> root; strict=false lets
 * unknown elements be skipped when reading.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class AccountInfoModifyReqContent {
    /**
     * Required element, so serializing with a null nick makes Simple XML throw rather than write
     * an empty element.
     */
    @Element(name = "nick")
    private String nick;

    public AccountInfoModifyReqContent(String nick) {
        this.nick = nick;
    }

    public AccountInfoModifyReqContent() {
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
