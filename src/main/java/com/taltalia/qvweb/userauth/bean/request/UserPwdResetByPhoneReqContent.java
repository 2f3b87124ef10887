/*
 * Request content with three required elements: the new password, the mobile number and the auth
 * code.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sets a new password with the code sent to the phone.
 */
@Root(name = "content", strict = false)
public class UserPwdResetByPhoneReqContent {

    @Element(name = "password")
    private String password;

    @Element(name = "mobile")
    private String mobile;

    @Element(name = "auth-code")
    private String authCode;

    public UserPwdResetByPhoneReqContent() {
    }

    /**
     * Values are stored as given, with no trimming or format check; all three must be non-null,
     * because each element is required.
     */
    public UserPwdResetByPhoneReqContent(String password, String mobile, String authCode) {
        this.password = password;
        this.mobile = mobile;
        this.authCode = authCode;
    }
}
