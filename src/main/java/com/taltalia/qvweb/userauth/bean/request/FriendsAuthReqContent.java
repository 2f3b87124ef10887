/*
 * Simple XML <content> request body pairing a required account-id with a required int approve
 * element.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsAuthReqContent {
    @Element(name = "account-id")
    private String accountId;
    /**
     * Primitive int, so the approve element is always present in the XML, even when it is passed
     * as 0.
     */
    @Element(name = "approve")
    private int approve;

    public FriendsAuthReqContent(String accountId, int approve) {
        this.accountId = accountId;
        this.approve = approve;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }
}
