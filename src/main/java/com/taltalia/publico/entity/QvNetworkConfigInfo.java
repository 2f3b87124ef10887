/*
 * Plain holder for a network setting: a DHCP flag plus IP, gateway and subnet mask. Unlike the
 * packed ints in QvLanSearchInfo, the addresses are kept as strings, and no value is checked.
 */
package com.taltalia.publico.entity;

public class QvNetworkConfigInfo {

    //DHCP模式
    private boolean DHCPMode;
    //ip
    private String ip;
    //网关
    private String gatWay;
    //子网掩码
    private String subMask;

    public boolean isDHCPMode() {
        return DHCPMode;
    }

    public void setDHCPMode(boolean DHCPMode) {
        this.DHCPMode = DHCPMode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGatWay() {
        return gatWay;
    }

    public void setGatWay(String gatWay) {
        this.gatWay = gatWay;
    }

    public String getSubMask() {
        return subMask;
    }

    public void setSubMask(String subMask) {
        this.subMask = subMask;
    }
}
