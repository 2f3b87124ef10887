/*
 * Content carrying a new and an old password as required elements. The constructor takes the new
 * password first, so swapped arguments send the two values reversed.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetUnlockPasswordContent {

    @Element(name = "newpassword")
    private String newPassword;

    @Element(name = "oldpassword")
    private String oldPassword;

    public SetUnlockPasswordContent() {
    }

    public SetUnlockPasswordContent(String newPassword, String oldPassword) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }
}
