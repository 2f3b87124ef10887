/*
 * Simple XML <content> request body for a friend request. Every element (account-id, account,
 * memo-name and apply-message) is optional and skipped when null.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsAddReqContent {
    @Element(name = "account-id", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    @Element(name = "memo-name", required = false)
    private String memoName;
    @Element(name = "apply-message", required = false)
    private String applyMessage;

    /**
     * The only constructor takes all four values, so a caller that has just one of accountId or
     * account passes null for the other, and that element is left out of the XML.
     */
    public FriendsAddReqContent(String accountId, String account, String memoName, String applyMessage) {
        this.accountId = accountId;
        this.account = account;
        this.memoName = memoName;
        this.applyMessage = applyMessage;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getApplyMessage() {
        return applyMessage;
    }

    public void setApplyMessage(String applyMessage) {
        this.applyMessage = applyMessage;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
