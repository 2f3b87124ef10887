/*
 * Carries a request to rename one light in a room (room number, light number and the new name) and
 * passes it between Android components as a Parcelable.
 */
package com.taltalia.qvweb.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvDeviceModifyRoomLightName implements Parcelable {
    private int roomNum;
    private int lightNum;
    private String newName;

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public int getLightNum() {
        return lightNum;
    }

    public void setLightNum(int lightNum) {
        this.lightNum = lightNum;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public QvDeviceModifyRoomLightName() {
    }

    @Override
    public String toString() {
        return "QvDeviceModifyRoomLightName{" +
                "roomNum=" + roomNum +
                ", lightNum=" + lightNum +
                ", newName='" + newName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes roomNum, lightNum, newName in that order. The Parcel constructor below must read them
     * in the same order, because a parcel holds no field names and swapping the two ints would
     * silently exchange room and light.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomNum);
        dest.writeInt(this.lightNum);
        dest.writeString(this.newName);
    }

    protected QvDeviceModifyRoomLightName(Parcel in) {
        this.roomNum = in.readInt();
        this.lightNum = in.readInt();
        this.newName = in.readString();
    }

    /**
     * Android finds this through its field name to rebuild instances from a parcel; newArray
     * supports typed array reads.
     */
    public static final Creator<QvDeviceModifyRoomLightName> CREATOR = new Creator<QvDeviceModifyRoomLightName>() {
        @Override
        public QvDeviceModifyRoomLightName createFromParcel(Parcel source) {
            return new QvDeviceModifyRoomLightName(source);
        }

        @Override
        public QvDeviceModifyRoomLightName[] newArray(int size) {
            return new QvDeviceModifyRoomLightName[size];
        }
    };
}
