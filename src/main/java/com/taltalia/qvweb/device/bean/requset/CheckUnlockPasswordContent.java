/*
 * XML content holding one required password element; the value is written as given, and a null
 * password makes serialization fail.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class CheckUnlockPasswordContent {

    @Element(name = "password")
    private String password;

    public CheckUnlockPasswordContent() {
    }

    public CheckUnlockPasswordContent(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
