/*
 * Request content with two required elements, the current and the new password.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Changes the password of the logged-in account.
 */
@Root(name = "content", strict = false)
public class UserPasswordModifyReqContent {

    /**
     * Both passwords are sent exactly as the caller passes them; this class does no check or
     * transformation.
     */
    @Element(name = "old-password")
    private String oldPassword;

    @Element(name = "new-password")
    private String newPassword;

    public UserPasswordModifyReqContent() {
    }

    /**
     * Both arguments must be non-null, because the elements are required.
     */
    public UserPasswordModifyReqContent(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
