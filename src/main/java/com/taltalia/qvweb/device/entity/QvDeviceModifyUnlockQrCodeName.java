/*
 * Pairs a QR code's info string with a new name and moves the pair through an Android Parcel. Both
 * fields are strings, written and read in the same order, qrCodeInfo then name, so the Parcel
 * constructor rebuilds exactly what writeToParcel stored.
 */
package com.taltalia.qvweb.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvDeviceModifyUnlockQrCodeName implements Parcelable {

    private String qrCodeInfo;
    private String name;

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads qrCodeInfo first, so it must be written first. Either field
        // may be null, since Parcel strings carry null through.
        dest.writeString(this.qrCodeInfo);
        dest.writeString(this.name);
    }

    public QvDeviceModifyUnlockQrCodeName() {
    }

    protected QvDeviceModifyUnlockQrCodeName(Parcel in) {
        this.qrCodeInfo = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<QvDeviceModifyUnlockQrCodeName> CREATOR = new Parcelable.Creator<QvDeviceModifyUnlockQrCodeName>() {
        @Override
        public QvDeviceModifyUnlockQrCodeName createFromParcel(Parcel source) {
            return new QvDeviceModifyUnlockQrCodeName(source);
        }

        @Override
        public QvDeviceModifyUnlockQrCodeName[] newArray(int size) {
            return new QvDeviceModifyUnlockQrCodeName[size];
        }
    };
}
