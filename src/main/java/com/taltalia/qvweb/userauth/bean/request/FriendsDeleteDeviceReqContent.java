/*
 * Describes an XML request body made of a content root with an optional devices element. Devices
 * holds a count and the device ids as repeated item elements, with no wrapper element around them.
 * Both roots are non-strict, so unknown elements are skipped on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsDeleteDeviceReqContent{

    /**
     * Optional, so a null devices is left out on write and stays null when absent on read.
     */
    @Element(name = "devices",required = false)
    private Devices devices;

    public FriendsDeleteDeviceReqContent(Devices devices) {
        this.devices = devices;
    }

    public FriendsDeleteDeviceReqContent() {
    }

    public Devices getDevices() {
        return devices;
    }

    public void setDevices(Devices devices) {
        this.devices = devices;
    }

    @Root(name = "devices",strict = false)
    public static class Devices{

        @Element(name = "count")
        private int count;

        /**
         * Count is stored separately and is not computed from this list: passing 2 with three ids
         * writes count 2 followed by three item elements.
         */
        @ElementList(inline = true,entry = "item")
        private List<String> item;

        public Devices(int count, List<String> item) {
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

        public List<String> getItem() {
            return item;
        }

        public void setItem(List<String> item) {
            this.item = item;
        }
    }
}
