/*
 * Simple XML <content> request body naming an account by required account-id and account elements,
 * plus an optional <devices> block. Devices holds a count element and an inline list of Device
 * entries, each a required device-id with an optional is-hs-device flag. Inline means every
 * <device> is a direct child of <devices>.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesNewContent {

    @Element(name = "account-id")
    private String account_id;
    @Element(name = "account")
    private String account;
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesNewContent(String account_id, String account, Devices devices) {
        this.account_id = account_id;
        this.account = account;
        this.devices = devices;
    }

    public FriendsCancelSharedDevicesNewContent() {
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

    @Root(name = "devices", strict = false)
    public static class Devices {
        /**
         * Starts as an empty ArrayList, so a Devices built with the no-arg constructor writes zero
         * <device> entries instead of failing on a null required list; the two-argument
         * constructor replaces it with the caller's list.
         */
        @ElementList(inline = true, name = "device")
        private List<Device> deviceList = new ArrayList<>();
        /**
         * Stored as given rather than counted, e.g. Devices(1, listOfTwo) still writes
         * <count>1</count> alongside two <device> entries.
         */
        @Element(name = "count")
        private int count;

        public Devices() {
        }

        public Devices(int count, List<Device> deviceList) {
            this.count = count;
            this.deviceList = deviceList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }
    }

    @Root(name = "device", strict = false)
    public static class Device {
        /**
         * Required inside each Device, so every entry needs a non-null device ID when serialized.
         */
        @Element(name = "device-id")
        private String deviceId;
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;

        public Device() {
        }

        public Device(String deviceId, Integer isHsDevice) {
            this.deviceId = deviceId;
            this.isHsDevice = isHsDevice;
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
    }
}
