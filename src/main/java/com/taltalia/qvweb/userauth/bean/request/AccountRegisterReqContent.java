/*
 * Simple XML body of an account registration request, filled once through the constructor and
 * written as a content element with one child per non-null field.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Account registration. active-way tells how the account is confirmed: "email", "auth-mobile"
 * or "auth-email".
 */
@Root(name = "content", strict = false)
public class AccountRegisterReqContent {

    @Element(name = "account", required = false)
    private String account;

    @Element(name = "email", required = false)
    private String email;

    @Element(name = "mobile", required = false)
    private String mobile;

    /**
     * Sent as given; nothing in this class transforms it.
     */
    @Element(name = "password", required = false)
    private String password;

    /**
     * The only element without required = false, so Simple XML refuses to write the object while
     * activeWay is null.
     */
    @Element(name = "active-way")
    private String activeWay;

    @Element(name = "nick", required = false)
    private String nick;

    @Element(name = "real-name", required = false)
    private String realName;

    @Element(name = "auth-code", required = false)
    private String authCode;

    /**
     * Empty constructor for Simple XML, which needs one to build instances when reading.
     */
    public AccountRegisterReqContent() {
    }

    public AccountRegisterReqContent(String account, String email, String mobile, String password, String activeWay, String nick, String realName, String authCode) {
        this.account = account;
        this.email = email;
        this.mobile = mobile;
        this.password = password;
        this.activeWay = activeWay;
        this.nick = nick;
        this.realName = realName;
        this.authCode = authCode;
    }
}
