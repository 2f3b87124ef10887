/*
 * Describes an XML request body that assigns a powers string to one account on one device. The
 * account is named by account-id and account; the device is named by device-id and the optional
 * is-hs-device flag. Every field is optional, so any that are null are left out, and unknown
 * elements are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsSharePermissionContent{
    @Element(name = "account-id",required = false)
    private String accountId;
    @Element(name = "account",required = false)
    private String account;
    @Element(name = "device-id",required = false)
    private String deviceId;
    /**
     * Sent as given; its format is not checked in this class.
     */
    @Element(name = "powers",required = false)
    private String powers;

    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public FriendsSharePermissionContent() {
        super();
    }

    /**
     * Sets all five fields, including the flag.
     */
    public FriendsSharePermissionContent(String accountId, String account,
                                         String deviceId, String powers, Integer isHsDevice) {
        super();
        this.accountId = accountId;
        this.account = account;
        this.deviceId = deviceId;
        this.powers = powers;
        this.isHsDevice = isHsDevice;
    }

    /**
     * Leaves isHsDevice null, so the request carries no is-hs-device element.
     */
    public FriendsSharePermissionContent(String accountId, String account, String deviceId, String powers) {
        super();
        this.accountId = accountId;
        this.account = account;
        this.deviceId = deviceId;
        this.powers = powers;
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
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getPowers() {
        return powers;
    }
    public void setPowers(String powers) {
        this.powers = powers;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
