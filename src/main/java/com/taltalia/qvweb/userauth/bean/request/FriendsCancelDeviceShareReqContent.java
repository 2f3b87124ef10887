/*
 * Simple XML <content> request body that names one device and the accounts it applies to: an
 * optional device-id, an optional is-hs-device flag and an optional <friends> block.
 * FriendsContent holds a count element plus the Item entries written inline, so each <item> sits
 * directly under <friends>. Each Item names an account by account-id, account, or both, and either
 * one may be null and dropped.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsCancelDeviceShareReqContent {
    @Element(name = "device-id", required = false)
    private String deviceId;
    @Element(name = "friends", required = false)
    private FriendsContent friends;
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public FriendsCancelDeviceShareReqContent(String deviceId, FriendsContent friends) {
        this.deviceId = deviceId;
        this.friends = friends;
    }

    /**
     * Puts isHsDevice between deviceId and friends; the two-argument form leaves it null, so no
     * is-hs-device element is written.
     */
    public FriendsCancelDeviceShareReqContent(String deviceId, Integer isHsDevice, FriendsContent friends) {
        this.deviceId = deviceId;
        this.isHsDevice = isHsDevice;
        this.friends = friends;
    }

    public FriendsCancelDeviceShareReqContent() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public FriendsContent getFriends() {
        return friends;
    }

    public void setFriends(FriendsContent friends) {
        this.friends = friends;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }

    @Root(name = "friends", strict = false)
    public static class FriendsContent {
        /**
         * count is stored as given, not computed from items, so FriendsContent(3, list) writes
         * <count>3</count> whatever the list size.
         */
        @Element(name = "count")
        private int count;
        @ElementList(inline = true, name = "item")
        private List<Item> items;

        public FriendsContent(int count, List<Item> items) {
            this.count = count;
            this.items = items;
        }

        public FriendsContent() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;

        public Item(String accountId, String account) {
            this.accountId = accountId;
            this.account = account;
        }

        public Item() {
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
    }
}
