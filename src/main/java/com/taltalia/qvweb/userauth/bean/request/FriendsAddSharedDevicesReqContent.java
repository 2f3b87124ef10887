/*
 * Simple XML <content> request body that shares devices with one account: the root holds
 * account-id, account, an optional <devices> block and an optional be-friend flag. Devices wraps a
 * count element and the Item entries, which are written inline so each item appears directly
 * inside <devices> with no extra list wrapper. Each Item carries one device ID with its powers,
 * weekdays, periods and an optional is-hs-device value, all optional.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsAddSharedDevicesReqContent {

    /**
     * account-id and account are both required here, unlike in the friend-request body, so neither
     * may be null when serializing.
     */
    @Element(name = "account-id")
    private String account_id;
    @Element(name = "account")
    private String account;
    /**
     * Optional: a null devices object drops the whole <devices> block from the request.
     */
    @Element(name = "devices", required = false)
    private Devices devices;
    @Element(name = "be-friend", required = false)
    private Integer beFriend;

    public FriendsAddSharedDevicesReqContent(String account_id, String account, Devices devices, Integer beFriend) {
        this.account_id = account_id;
        this.account = account;
        this.devices = devices;
        this.beFriend = beFriend;
    }

    public FriendsAddSharedDevicesReqContent() {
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

    public Devices getDevices() {
        return devices;
    }

    public void setDevices(Devices devices) {
        this.devices = devices;
    }

    public Integer getBeFriend() {
        return beFriend;
    }

    public void setBeFriend(Integer beFriend) {
        this.beFriend = beFriend;
    }

    @Root(name = "devices", strict = false)
    public static class Devices {
        /**
         * count is a separate int that the caller supplies and is not computed from the item list,
         * so keeping it equal to item.size() is up to the caller, e.g. Devices(2, listOfTwo).
         */
        @Element(name = "count")
        private int count;
        /**
         * Inline with entry "item": a list of two Items is written as two <item> siblings of
         * <count> inside <devices>. The list is required, so a null list fails serialization; pass
         * an empty list for no items.
         */
        @ElementList(entry = "item", inline = true)
        private List<Item> item;

        public Devices(int count, List<Item> item) {
            this.count = count;
            this.item = item;
        }

        public Devices() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getItem() {
            return item;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }
    }

    /**
     * Root carries no name; the entry name "item" set on the Devices list decides how each entry
     * is tagged.
     */
    @Root(strict = false)
    public static class Item {
        @Element(name = "device-id", required = false)
        private String deviceId;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;

        /**
         * Leaves isHsDevice null, so no is-hs-device element is written for this item.
         */
        public Item(String deviceId, String powers, String weekdays, String periods) {
            this.deviceId = deviceId;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
        }

        public Item(String deviceId, String powers, String weekdays, String periods, Integer isHsDevice) {
            this.deviceId = deviceId;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.isHsDevice = isHsDevice;
        }

        public Item() {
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
}
