/*
 * Describes an XML request body carrying account-id, account and an optional is-hs-device-accept
 * flag; unknown elements are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsGetSharedDevicesReqContent{
    /**
     * Both account-id and account are required, so serializing with either one null fails rather
     * than omitting it.
     */
    @Element(name = "account-id")
    private String account_id;
    @Element(name = "account")
    private String account;

    /**
     * Set only through the constructor because it has no accessors; null omits the element.
     */
    @Element(name = "is-hs-device-accept",required = false)
    private Integer isHsDeviceAccept;

    public FriendsGetSharedDevicesReqContent(String account_id,String account,Integer isHsDeviceAccept) {
        this.account_id = account_id;
        this.account = account;
        this.isHsDeviceAccept = isHsDeviceAccept;
    }

    public FriendsGetSharedDevicesReqContent() {
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
