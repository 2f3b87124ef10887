/*
 * Request content that names a friend by account-id and account and optionally lists the device
 * ids to stop sharing with that friend. The nested Devices type writes a count element followed by
 * one element per id.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Stops sharing devices with one friend; the devices are listed by id only (the layout without
 * the hs flag, beside FriendsCancelSharedDevicesNewContent).
 */
@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesContent {

    @Element(name = "account-id")
    private String accountId;

    @Element(name = "account")
    private String account;

    /**
     * Optional: with null devices the content carries only the two account fields.
     */
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesContent() {
    }

    public FriendsCancelSharedDevicesContent(String accountId, String account, Devices devices) {
        this.accountId = accountId;
        this.account = account;
        this.devices = devices;
    }

    @Root(name = "devices", strict = false)
    public static class Devices {
        /**
         * count is taken as given and is not derived from deviceIds, so the caller sets the two
         * separately.
         */
        @Element(name = "count")
        private int count;

        /**
         * inline = true writes each id as its own <device-id> element directly under <devices>,
         * with no wrapper element; for example, two ids a and b give
         * <count>2</count><device-id>a</device-id><device-id>b</device-id>.
         */
        @ElementList(inline = true, entry = "device-id", required = false)
        private List<String> deviceIds;

        public Devices() {
        }

        /**
         * A null list writes no <device-id> elements, because the list is optional.
         */
        public Devices(int count, List<String> deviceIds) {
            this.count = count;
            this.deviceIds = deviceIds;
        }
    }
}
