/*
 * Parses an envelope reply listing the devices shared with one account. Content names the account
 * by id and name and holds a devices element, which contains a repeated item list and a count.
 * Each Item carries one device's id, name, powers, weekdays, periods and an integer flag, all
 * passed through unparsed. The content element is optional, but once it is present its account-id,
 * account and devices children are all required.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope",strict = false)
public class FriendsGetSharedDevicesResp extends UserAuthComResp{

    /**
     * Optional: a reply without content parses with this left null, so results from getContent
     * need a null check.
     */
    @Element(name = "content",required = false)
    private FriendsRespContent content;

    public FriendsGetSharedDevicesResp(RespHeader header, FriendsRespContent content) {
        this.header = header;
        this.content = content;
    }

    /**
     * Simple XML calls this default constructor before setting fields, because the two-argument
     * constructor has no annotated parameters.
     */
    public FriendsGetSharedDevicesResp() {

    }
    @Override
    public RespHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public FriendsRespContent getContent() {
        return content;
    }

    public void setContent(FriendsRespContent content) {
        this.content = content;
    }

    @Root(strict = false)
    public static class Item{
        /**
         * All Item elements are optional; the strings default to null, and the boxed isHsDevice
         * reads as null, not 0, when is-hs-device is absent.
         */
        @Element(name = "device-id",required = false)
        private String deviceId;

        @Element(name = "device-name", required = false)
        private String deviceName;

        @Element(name = "powers", required = false)
        private String powers;

        @Element(name = "weekdays", required = false)
        private String weekdays;

        @Element(name = "periods", required = false)
        private String periods;

        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;

        public Item(String deviceId, String deviceName, String powers, String weekdays, String periods, Integer isHsDevice) {
            this.deviceId = deviceId;
            this.deviceName = deviceName;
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

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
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

    @Root(name = "devices", strict = false)
    public static class Devices{

        /**
         * Inline list of item elements placed straight under devices; if no items are present the
         * initial empty list remains. Example: three item elements followed by count 3 give a
         * deviceList of size 3 and a count of 3.
         */
        @ElementList(inline = true, name = "item", required = false)
        private List<Item> deviceList = new ArrayList<>();

        /**
         * A separate primitive read from its own element, 0 when missing; it is neither derived
         * from deviceList nor checked against it.
         */
        @Element(name = "count",  required = false)
        private int count;

        /**
         * Stores the passed list reference directly, so passing null discards the empty default.
         */
        public Devices(int count, List<Item> deviceList) {
            this.count = count;
            this.deviceList = deviceList;
        }

        public Devices() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Item> deviceList) {
            this.deviceList = deviceList;
        }
    }

    @Root(name = "content", strict = false)
    public static class FriendsRespContent{

        /**
         * Bound to the account-id element; the field and its accessors use the underscore
         * spelling, so Java callers use getAccount_id.
         */
        @Element(name = "account-id")
        private String account_id;

        @Element(name = "account")
        private String account;

        /**
         * Like account-id and account, this element is required, so a content element that lacks
         * any of the three fails to parse.
         */
        @Element(name = "devices")
        private Devices devices;

        public FriendsRespContent(String account_id, String account, Devices devices) {
            this.account_id = account_id;
            this.account = account;
            this.devices = devices;
        }

        public FriendsRespContent() {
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
    }


}
