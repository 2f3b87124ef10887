/*
 * Describes an XML request body in which each device is its own element with an id and an optional
 * flag, rather than a bare id string. The content root holds an optional devices element; Devices
 * holds a count and the inline Device entries; each Device writes device-id and, when set,
 * is-hs-device. All three roots are non-strict, so unknown elements are skipped on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsDeleteDeviceReqNewContent{

    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsDeleteDeviceReqNewContent(Devices devices) {
        this.devices = devices;
    }

    public FriendsDeleteDeviceReqNewContent() {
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
         * Starts as an empty list, so a Devices built with the no-arg constructor writes no device
         * entries. The two-argument constructor replaces it with whatever list it is given.
         */
        @ElementList(inline = true, name = "device")
        private List<Device> deviceList = new ArrayList<Device>();

        /**
         * Written as set and not taken from the list size.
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
        @Element(name = "device-id")
        private String deviceId;
        /**
         * Integer rather than int so it can be null, in which case the element is omitted on
         * write.
         */
        @Element(name = "is-hs-device",required = false)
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
