/*
 * Wraps a single int video switch state so it can pass through an Android Parcel. writeToParcel
 * writes that one int, and the protected Parcel constructor, called by CREATOR, reads it back. A
 * new instance starts at 0.
 */
package com.taltalia.qvweb.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvDeviceVideoSwitchState implements Parcelable {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value in the stream, so the constructor's single readInt must stay its
        // counterpart.
        dest.writeInt(this.state);
    }

    public QvDeviceVideoSwitchState() {
    }

    protected QvDeviceVideoSwitchState(Parcel in) {
        this.state = in.readInt();
    }

    public static final Parcelable.Creator<QvDeviceVideoSwitchState> CREATOR = new Parcelable.Creator<QvDeviceVideoSwitchState>() {
        @Override
        public QvDeviceVideoSwitchState createFromParcel(Parcel source) {
            return new QvDeviceVideoSwitchState(source);
        }

        @Override
        public QvDeviceVideoSwitchState[] newArray(int size) {
            return new QvDeviceVideoSwitchState[size];
        }
    };
}
