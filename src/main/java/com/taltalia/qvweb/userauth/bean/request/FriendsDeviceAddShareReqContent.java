/*
 * Describes an XML request body that shares one device with a list of friends. The content root
 * carries the device id, a friends element, a be-friend number and an optional is-hs-device flag.
 * FriendsContent holds a count plus inline Item entries, and each Item gives an account-id and
 * account along with powers, weekdays and periods strings. Callers build the Item list, wrap it in
 * a FriendsContent and pass that to a constructor. Every root is non-strict, so unknown elements
 * are skipped on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsDeviceAddShareReqContent {
    @Element(name = "device-id",required = false)
    private String deviceId;
    @Element(name = "friends",required = false)
    private FriendsContent friends;
    /**
     * Declared optional, yet as an int it is never null and is always written; on read a missing
     * be-friend leaves it at 0.
     */
    @Element(name = "be-friend",required = false)
    private int beFriend;

    /**
     * Integer so it can be null; when null the element is left out.
     */
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    /**
     * Leaves isHsDevice null, so requests built here carry no is-hs-device element.
     */
    public FriendsDeviceAddShareReqContent(String deviceId, FriendsContent friends, int beFriend) {
        super();
        this.deviceId = deviceId;
        this.friends = friends;
        this.beFriend = beFriend;
    }

    public FriendsDeviceAddShareReqContent(String deviceId, FriendsContent friends, int beFriend, Integer isHsDevice) {
        super();
        this.deviceId = deviceId;
        this.friends = friends;
        this.beFriend = beFriend;
        this.isHsDevice = isHsDevice;
    }

    public FriendsDeviceAddShareReqContent() {
        super();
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

    public int getBeFriend() {
        return beFriend;
    }

    public void setBeFriend(int beFriend) {
        this.beFriend = beFriend;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }

    @Root(name = "friends",strict = false)
    public static class FriendsContent{

        public FriendsContent(int count, List<Item> items) {
            super();
            this.count = count;
            this.items = items;
        }
        public FriendsContent() {
            super();
        }
        /**
         * Written exactly as set and not derived from items: a count of 2 with three Item objects
         * sends count 2 and three entries.
         */
        @Element(name = "count")
        private int count;
        /**
         * Inline, so the entries sit directly under friends beside count, with no enclosing list
         * element.
         */
        @ElementList(inline = true,name = "item")
        private List<Item> items;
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

    @Root(strict = false)
    public static class Item{
        /**
         * Every Item field is optional, so any left null is omitted from that entry.
         */
        @Element(name = "account-id",required = false)
        private String accountId;
        @Element(name = "account",required = false)
        private String account;
        @Element(name = "powers",required = false)
        private String powers;
        @Element(name = "weekdays",required = false)
        private String weekdays;
        @Element(name = "periods",required = false)
        private String periods;


        public Item(String accountId, String account, String powers,
                String weekdays, String periods) {
            super();
            this.accountId = accountId;
            this.account = account;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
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
