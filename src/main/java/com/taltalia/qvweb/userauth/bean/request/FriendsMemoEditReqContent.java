/*
 * Describes an XML request body that names an account by account-id and account and supplies a
 * memo-name. All three fields are optional, so any left null is omitted on write and stays null
 * when absent on read. Unknown elements are ignored.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsMemoEditReqContent{

    @Element(name = "account-id",required = false)
    private String accountId;

    @Element(name = "account",required = false)
    private String account;

    /**
     * Carries the new memo text, sent as the memo-name element.
     */
    @Element(name = "memo-name",required = false)
    private String memoName;

    public FriendsMemoEditReqContent() {
    }

    public FriendsMemoEditReqContent(String accountId, String account, String memoName) {
        this.accountId = accountId;
        this.account = account;
        this.memoName = memoName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }
}
