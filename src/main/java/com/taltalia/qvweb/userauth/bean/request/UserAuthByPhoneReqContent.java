/*
 * Request body written as a <content> element holding an account and a send-way string. Both
 * elements are required, so each must be non-null before Simple XML writes the object.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class UserAuthByPhoneReqContent {

    @Element(name = "send-way")
    private String sendWay;

    @Element(name = "account")
    private String account;

    public UserAuthByPhoneReqContent() {
    }

    /**
     * Takes account first and sendWay second, the reverse of the field declaration order.
     */
    public UserAuthByPhoneReqContent(String account, String sendWay) {
        this.sendWay = sendWay;
        this.account = account;
    }

    public String getSendWay() {
        return sendWay;
    }

    public String getAccount() {
        return account;
    }

    public void setSendWay(String sendWay) {
        this.sendWay = sendWay;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
