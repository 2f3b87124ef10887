/*
 * Plain holder filled through setters. haveAddress and getHttpsAddress derive the HTTPS base
 * address, while the UDP fields are only stored and returned.
 */
package com.taltalia.qvplayer.publico.entity;

import android.text.TextUtils;

/**
 * One service address reported by the P2P service query: its type (SDKConst.SERVER_TYPE_*), the
 * region group it belongs to, the caller's current IP group, and HTTPS and UDP endpoints.
 */
public class QvServerInfo {
    private int type;
    private int groupId;
    private int currentIpGroupId;
    private String httpsUrl;
    private int httpsPort;
    private String udpUrl;
    private int udpPort;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCurrentIpGroupId() {
        return currentIpGroupId;
    }

    public void setCurrentIpGroupId(int currentIpGroupId) {
        this.currentIpGroupId = currentIpGroupId;
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

    public void setHttpsUrl(String httpsUrl) {
        this.httpsUrl = httpsUrl;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String getUdpUrl() {
        return udpUrl;
    }

    public void setUdpUrl(String udpUrl) {
        this.udpUrl = udpUrl;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    /**
     * True when an HTTPS host and port were reported.
     */
    public boolean haveAddress() {
        // A port left at its default 0 counts as no address even when the host is set.
        return !TextUtils.isEmpty(httpsUrl) && httpsPort > 0;
    }

    /**
     * The HTTPS base address, e.g. "https://host:443/", or "" when no address was reported.
     */
    public String getHttpsAddress() {
        if (!haveAddress()) {
            return "";
        }
        return "https://" + httpsUrl + ":" + httpsPort + "/";
    }
}
