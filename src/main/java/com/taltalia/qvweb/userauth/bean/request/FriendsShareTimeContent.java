/*
 * Describes an XML request body naming an account by account-id and account and a device by
 * device-id. It carries weekdays and periods as plain strings and an optional is-hs-device flag.
 * Every field is optional and omitted on write when null; unknown elements are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsShareTimeContent{
    @Element(name = "account-id",required = false)
    private String accountId;
    @Element(name = "account",required = false)
    private String account;
    @Element(name = "device-id",required = false)
    private String deviceId;
    /**
     * Weekdays and periods pass through as strings, with no parsing or checking in this class.
     */
    @Element(name = "weekdays",required = false)
    private String weekdays;
    @Element(name = "periods",required = false)
    private String periods;

    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    /**
     * The only constructor that fills fields; pass null for isHsDevice to leave that element out.
     */
    public FriendsShareTimeContent(String accountId, String account,String deviceId, String weekdays, String periods, Integer isHsDevice) {
        this.accountId = accountId;
        this.account = account;
        this.deviceId = deviceId;
        this.weekdays = weekdays;
        this.periods = periods;
        this.isHsDevice = isHsDevice;
    }

    /**
     * Used when reading, where absent elements leave their fields null.
     */
    public FriendsShareTimeContent() {
        super();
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
    public String getWeekdays() {
        return weekdays;
    }
    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }
    public String getPeriods() {
        return periods;
    }
    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
