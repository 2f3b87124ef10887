/*
 * Response envelope read by Simple XML that lists, for each device, the friends it is shared with.
 * Data runs from envelope to content, then to the devices list and each device entry, then to its
 * friends list and each friend entry. The header field is inherited from UserAuthComResp. Every
 * element is optional and strict=false lets unknown tags pass, so a sparse reply still parses:
 * missing strings and Integers stay null, and the int shareState stays 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class AllDeviceShareToResp extends UserAuthComResp {

    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * No-arg constructor that lets Simple XML create the object while reading.
     */
    public AllDeviceShareToResp() {

    }

    /**
     * Assigns the inherited header field directly, alongside the content.
     */
    public AllDeviceShareToResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    /**
     * Payload wrapper that holds the device list.
     */
    @Root(name = "content", strict = false)
    public static class Content {

        /**
         * Not inline, so the list sits inside a <devices> element whose children take the entry
         * class's root name, device. It starts as an empty list, so a Content made with the no-arg
         * constructor returns an empty list rather than null.
         */
        @ElementList(name = "devices", required = false)
        private List<Device> devices = new ArrayList<>();

        public Content() {
        }

        /**
         * Stores the given list reference as it is; passing null makes getDevices return null.
         */
        public Content(List<Device> devices) {
            this.devices = devices;
        }

        public List<Device> getDevices() {
            return devices;
        }

        public void setDevices(List<Device> devices) {
            this.devices = devices;
        }
    }

    /**
     * One shared device: its id, an is-hs-device flag and the friends it is shared to.
     */
    @Root(name = "device", strict = false)
    public static class Device {

        /**
         * Wrapped the same way as devices, as a <friends> element holding <friend> children, and
         * initialised to an empty list.
         */
        @ElementList(name = "friends", required = false)
        private List<Friend> friends = new ArrayList<>();

        @Element(name = "device-id", required = false)
        private String deviceId;

        /**
         * Integer, so an absent element reads as null rather than 0.
         */
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;

        public Device() {
        }

        public Device(String deviceId, Integer isHsDevice, List<Friend> friends) {
            this.deviceId = deviceId;
            this.isHsDevice = isHsDevice;
            this.friends = friends;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        public List<Friend> getFriends() {
            return friends;
        }

        public void setFriends(List<Friend> friends) {
            this.friends = friends;
        }
    }

    /**
     * One account that a device is shared with: the account, account id, memo name, powers,
     * weekdays and periods as strings, and a share state.
     */
    @Root(name = "friend", strict = false)
    public static class Friend {

        @Element(name = "account", required = false)
        private String account;

        @Element(name = "account-id", required = false)
        private String accountId;

        @Element(name = "memo-name", required = false)
        private String memoName;

        @Element(name = "powers", required = false)
        private String powers;

        @Element(name = "weekdays", required = false)
        private String weekdays;

        @Element(name = "periods", required = false)
        private String periods;

        /**
         * Primitive int, so when share-state is absent the field keeps 0. Callers cannot tell a
         * missing state from an explicit 0.
         */
        @Element(name = "share-state", required = false)
        private int shareState;

        public Friend() {
        }

        public Friend(String account, String accountId, String memoName, String powers, String weekdays, String periods, int shareState) {
            this.account = account;
            this.accountId = accountId;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.shareState = shareState;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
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

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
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

        public int getShareState() {
            return shareState;
        }

        public void setShareState(int shareState) {
            this.shareState = shareState;
        }
    }
}
