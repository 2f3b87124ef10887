/*
 * Carries the details of a device share, such as uid, share code, oem id, sender, app version,
 * owner id and url, and passes them between Android components as a Parcelable. writeToParcel
 * writes the seven strings in a fixed order, and the Parcel constructor reads them back in the
 * same order. Adding or reordering a field therefore means changing both together. CREATOR
 * rebuilds instances from a Parcel, and toString prints every field.
 */
package com.taltalia.ubell.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceShareInfo implements Parcelable {
    private String uid;
    private String shareCode;
    private String oemId;
    private String from;
    private String appVersion;
    private String ownerId;
    private String url;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Null fields print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "DeviceShareInfo{" +
                "uid='" + uid + '\'' +
                ", shareCode='" + shareCode + '\'' +
                ", oemId='" + oemId + '\'' +
                ", from='" + from + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null strings and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.shareCode);
        dest.writeString(this.oemId);
        dest.writeString(this.from);
        dest.writeString(this.appVersion);
        dest.writeString(this.ownerId);
        dest.writeString(this.url);
    }

    public DeviceShareInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, or values shift into the wrong fields.
     */
    protected DeviceShareInfo(Parcel in) {
        this.uid = in.readString();
        this.shareCode = in.readString();
        this.oemId = in.readString();
        this.from = in.readString();
        this.appVersion = in.readString();
        this.ownerId = in.readString();
        this.url = in.readString();
    }

    /**
     * Required by Parcelable for unmarshalling. newArray only allocates an array of the given size
     * filled with nulls.
     */
    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel source) {
            return new DeviceShareInfo(source);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };
}
