/*
 * Carries a room number and a new name for that room, and lets the pair pass through an Android
 * Parcel. writeToParcel and the Parcel constructor share one field order, int then string, and
 * CREATOR relies on that order to rebuild the object.
 */
package com.taltalia.qvweb.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvDeviceModifyRoomName implements Parcelable {

    private int roomNum;
    private String newName;

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first and the string second. The protected constructor reads in this same
        // order, so reordering either side alone scrambles the fields.
        dest.writeInt(this.roomNum);
        // A null newName is written as a null string and comes back as null.
        dest.writeString(this.newName);
    }

    public QvDeviceModifyRoomName() {
    }

    protected QvDeviceModifyRoomName(Parcel in) {
        this.roomNum = in.readInt();
        this.newName = in.readString();
    }

    public static final Parcelable.Creator<QvDeviceModifyRoomName> CREATOR = new Parcelable.Creator<QvDeviceModifyRoomName>() {
        @Override
        public QvDeviceModifyRoomName createFromParcel(Parcel source) {
            return new QvDeviceModifyRoomName(source);
        }

        @Override
        public QvDeviceModifyRoomName[] newArray(int size) {
            return new QvDeviceModifyRoomName[size];
        }
    };

    @Override
    public String toString() {
        return "QvDeviceModifyRoomName{" +
                "roomNum=" + roomNum +
                ", newName='" + newName + '\'' +
                '}';
    }
}
