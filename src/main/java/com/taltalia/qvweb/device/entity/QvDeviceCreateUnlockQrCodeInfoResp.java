/*
 * Holds a response made of qrCodeInfo and url strings and carries it across Android components as
 * a Parcelable.
 */
package com.taltalia.qvweb.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvDeviceCreateUnlockQrCodeInfoResp implements Parcelable {
    private String qrCodeInfo;
    private String url;

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "QvDeviceSetUnlockQrCodeInfoResp{" +
                "qrCodeInfo='" + qrCodeInfo + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes qrCodeInfo, then url. The Parcel constructor below reads them back in the same order,
     * so both must change together or the two strings arrive swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qrCodeInfo);
        dest.writeString(this.url);
    }

    public QvDeviceCreateUnlockQrCodeInfoResp() {
    }

    protected QvDeviceCreateUnlockQrCodeInfoResp(Parcel in) {
        this.qrCodeInfo = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks this up by name to rebuild instances from a parcel; newArray sizes typed
     * arrays for bulk reads.
     */
    public static final Creator<QvDeviceCreateUnlockQrCodeInfoResp> CREATOR = new Creator<QvDeviceCreateUnlockQrCodeInfoResp>() {
        @Override
        public QvDeviceCreateUnlockQrCodeInfoResp createFromParcel(Parcel source) {
            return new QvDeviceCreateUnlockQrCodeInfoResp(source);
        }

        @Override
        public QvDeviceCreateUnlockQrCodeInfoResp[] newArray(int size) {
            return new QvDeviceCreateUnlockQrCodeInfoResp[size];
        }
    };
}
