/*
 * Holds one device record found by a local-network search. It has identity strings, an IP, mask
 * and gateway stored as packed ints, a CGI port, a mode, a type, a version, several integer config
 * values and a private count. The fields are public and also have getters and setters, so callers
 * may use either. ipValueToStr turns a packed address into dotted text, lowest byte first, for the
 * Info getters and toString. equals and hashCode cover all sixteen fields. The Parcel constructor
 * reads them in the same order writeToParcel writes them, with count last.
 */
package com.taltalia.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class QvLanSearchInfo implements Parcelable {

    /**
     * Unlike the other fields, count is private, yet equals, hashCode and the parcel include it;
     * toString leaves it out.
     */
    private int count = 0;

    public String uid;
    public String oemId;
    /**
     * ip, mask and gateWay each hold an address packed into one int; ipValueToStr defines the byte
     * order used to print them.
     */
    public  int ip;
    public  int mask;
    public int gateWay;

    public  int cgiPort;

    public  int directMode;
    public String type;
    public String version;
    public int adminPasswordSHA256;

    public  int channel;
    public  int category;

    public  int wifiConfig;
    public  int wifiConfigDefault;
    public  int wifiConfigSupport;

    public QvLanSearchInfo() {
    }

    /**
     * Reads the same sequence writeToParcel writes, with count last. Any mismatch shifts every
     * later value.
     */
    protected QvLanSearchInfo(Parcel in) {
        uid = in.readString();
        oemId = in.readString();
        ip = in.readInt();
        mask = in.readInt();
        gateWay = in.readInt();
        cgiPort = in.readInt();
        directMode = in.readInt();
        type = in.readString();
        version = in.readString();
        adminPasswordSHA256 = in.readInt();
        channel = in.readInt();
        category = in.readInt();
        wifiConfig = in.readInt();
        wifiConfigDefault = in.readInt();
        wifiConfigSupport = in.readInt();
        count = in.readInt();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public int getIp() {
        return ip;
    }

    /**
     * Example: an ip of 0x0101A8C0 prints as 192.168.1.1.
     */
    public String getIpInfo() { return ipValueToStr(ip); }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public int getMask() {
        return mask;
    }

    public String getMaskInfo() { return ipValueToStr(mask); }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public int getGateWay() {
        return gateWay;
    }

    public String getGateWayInfo() { return ipValueToStr(gateWay); }

    public void setGateWay(int gateWay) {
        this.gateWay = gateWay;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public int getDirectMode() {
        return directMode;
    }

    public void setDirectMode(int directMode) {
        this.directMode = directMode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAdminPasswordSHA256() {
        return adminPasswordSHA256;
    }

    public void setAdminPasswordSHA256(int adminPasswordSHA256) {
        this.adminPasswordSHA256 = adminPasswordSHA256;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getWifiConfig() {
        return wifiConfig;
    }

    public void setWifiConfig(int wifiConfig) {
        this.wifiConfig = wifiConfig;
    }

    public int getWifiConfigDefault() {
        return wifiConfigDefault;
    }

    public void setWifiConfigDefault(int wifiConfigDefault) {
        this.wifiConfigDefault = wifiConfigDefault;
    }

    public int getWifiConfigSupport() {
        return wifiConfigSupport;
    }

    public void setWifiConfigSupport(int wifiConfigSupport) {
        this.wifiConfigSupport = wifiConfigSupport;
    }

    /**
     * Compares every field, including count, so two records for the same device are unequal if
     * their counts differ. The instanceof test lets a subclass instance compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QvLanSearchInfo)) return false;
        QvLanSearchInfo that = (QvLanSearchInfo) o;
        return getIp() == that.getIp() &&
                getMask() == that.getMask() &&
                getGateWay() == that.getGateWay() &&
                getCgiPort() == that.getCgiPort() &&
                getDirectMode() == that.getDirectMode() &&
                getAdminPasswordSHA256() == that.getAdminPasswordSHA256() &&
                getChannel() == that.getChannel() &&
                getCategory() == that.getCategory() &&
                getWifiConfig() == that.getWifiConfig() &&
                getWifiConfigDefault() == that.getWifiConfigDefault() &&
                getWifiConfigSupport() == that.getWifiConfigSupport() &&
                getCount() == that.getCount() &&
                Objects.equals(getUid(), that.getUid()) &&
                Objects.equals(getOemId(), that.getOemId()) &&
                Objects.equals(getType(), that.getType()) &&
                Objects.equals(getVersion(), that.getVersion());
    }

    /**
     * Hashes the same sixteen values that equals compares, which keeps the two consistent for
     * hash-based collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getUid(), getOemId(), getIp(), getMask(), getGateWay(), getCgiPort(), getDirectMode(), getType(), getVersion(), getAdminPasswordSHA256(), getChannel(), getCategory(), getWifiConfig(), getWifiConfigDefault(), getWifiConfigSupport(), getCount());
    }

    /**
     * Prints addresses in dotted form through the Info getters and omits count.
     */
    @Override
    public String toString() {
        return "QvLanSearchInfo{" +
                "uid='" + uid + '\'' +
                ", oemId='" + oemId + '\'' +
                ", ip='" + getIpInfo() + '\'' +
                ", mask='" + getMaskInfo() + '\'' +
                ", gateWay='" + getGateWayInfo() + '\'' +
                ", cgiPort=" + cgiPort +
                ", directMode=" + directMode +
                ", type='" + type + '\'' +
                ", version='" + version + '\'' +
                ", adminPasswordSHA256=" + adminPasswordSHA256 +
                ", channel=" + channel +
                ", category=" + category +
                ", wifiConfig=" + wifiConfig +
                ", wifiConfigDefault=" + wifiConfigDefault +
                ", wifiConfigSupport=" + wifiConfigSupport +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(oemId);
        dest.writeInt(ip);
        dest.writeInt(mask);
        dest.writeInt(gateWay);
        dest.writeInt(cgiPort);
        dest.writeInt(directMode);
        dest.writeString(type);
        dest.writeString(version);
        dest.writeInt(adminPasswordSHA256);
        dest.writeInt(channel);
        dest.writeInt(category);
        dest.writeInt(wifiConfig);
        dest.writeInt(wifiConfigDefault);
        dest.writeInt(wifiConfigSupport);
        dest.writeInt(count);
    }

    /**
     * Reads the lowest byte first. Each step masks the low eight bits and then shifts right by
     * eight, so every part falls between 0 and 255. Example: 0x0101A8C0 yields 192, then 0x0101A8
     * yields 168, then 1, then 1, giving 192.168.1.1. The unsigned shift stops a negative input
     * from filling with sign bits, though the mask already limits each part.
     */
    private static String ipValueToStr(int ipValue) {
        String ip = "";
        ip += ipValue & 0xFF;
        ip += ".";
        ipValue = ipValue >>> 8;
        ip += ipValue & 0xFF;
        ip += ".";
        ipValue = ipValue >>> 8;
        ip += ipValue & 0xFF;
        ip += ".";
        ipValue = ipValue >>> 8;
        ip += ipValue & 0xFF;
        return ip;
    }

    /**
     * Parcelable requires this static CREATOR field; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<QvLanSearchInfo> CREATOR = new Creator<QvLanSearchInfo>() {
        @Override
        public QvLanSearchInfo createFromParcel(Parcel in) {
            return new QvLanSearchInfo(in);
        }

        @Override
        public QvLanSearchInfo[] newArray(int size) {
            return new QvLanSearchInfo[size];
        }
    };
}
