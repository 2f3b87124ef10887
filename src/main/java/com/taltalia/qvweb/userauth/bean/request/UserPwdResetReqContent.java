/*
 * Request content that names the account and may add a password.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for a password reset of an account.
 */
@Root(name = "content", strict = false)
public class UserPwdResetReqContent {

    @Element(name = "account")
    private String account;

    /**
     * Optional, unlike account: a null password leaves the element out, so the request can carry
     * only the account.
     */
    @Element(name = "password", required = false)
    private String password;

    public UserPwdResetReqContent() {
    }

    public UserPwdResetReqContent(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
