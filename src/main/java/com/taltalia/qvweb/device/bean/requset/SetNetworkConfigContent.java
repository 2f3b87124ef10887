/*
 * XML content for network settings: content wraps an optional network element with a DHCP flag
 * plus the address, subnet mask and gateway as strings. The addresses are plain strings sent as
 * given, and nothing here checks their format. idhcp is a primitive and is always written, false
 * by default, while null strings are left out, as is the whole network element when it is null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetNetworkConfigContent {

    /**
     * idhcp : false
     * address : 192.168.1.6
     * submask : 255.255.255.0
     * gateway : 192.168.1.1
     */
    @Element(name = "network", required = false)
    private Network network;

    public SetNetworkConfigContent() {
    }

    public SetNetworkConfigContent(Network network) {
        this.network = network;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    /**
     * strict = false lets a read ignore extra child elements under network.
     */
    @Root(name = "network", strict = false)
    public static class Network {
        @Element(name = "idhcp", required = false)
        private boolean idhcp;

        @Element(name = "address", required = false)
        private String address;

        @Element(name = "submask", required = false)
        private String submask;

        @Element(name = "gateway", required = false)
        private String gateway;

        public Network() {
        }

        public Network(boolean idhcp, String address, String submask, String gateway) {
            this.idhcp = idhcp;
            this.address = address;
            this.submask = submask;
            this.gateway = gateway;
        }

        public boolean isIdhcp() {
            return idhcp;
        }

        public void setIdhcp(boolean idhcp) {
            this.idhcp = idhcp;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSubmask() {
            return submask;
        }

        public void setSubmask(String submask) {
            this.submask = submask;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }
    }
}
