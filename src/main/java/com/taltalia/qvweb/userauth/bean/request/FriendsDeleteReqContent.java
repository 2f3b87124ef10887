/*
 * Describes an XML request body carrying an optional account-id and account; unmatched elements
 * are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsDeleteReqContent{
    @Element(name = "account-id",required = false)
    private String accountId;
    @Element(name = "account",required = false)
    private String account;

    /**
     * The friendId argument and the friendId accessors read and write the accountId field, so the
     * value goes out as account-id.
     */
    public FriendsDeleteReqContent(String friendId, String account) {
        this.accountId = friendId;
        this.account = account;
    }

    public String getFriendId() {
        return accountId;
    }

    public void setFriendId(String friendId) {
        this.accountId = friendId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
