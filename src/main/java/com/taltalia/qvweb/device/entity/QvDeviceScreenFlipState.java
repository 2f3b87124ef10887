/*
 * Holds a screen flip state and an angle as two ints and makes them Parcelable. writeToParcel
 * stores state then angle, and the protected Parcel constructor, reached through CREATOR, reads
 * them in that same order. Nothing here limits either value to a range.
 */
package com.taltalia.qvweb.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvDeviceScreenFlipState implements Parcelable {
    private int state;
    private int angle;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both are plain ints, so a round trip through a Parcel returns the exact values,
        // negatives included.
        dest.writeInt(this.state);
        dest.writeInt(this.angle);
    }

    public QvDeviceScreenFlipState() {
    }

    /**
     * State and angle are read back in the order they were written.
     */
    protected QvDeviceScreenFlipState(Parcel in) {
        this.state = in.readInt();
        this.angle = in.readInt();
    }

    public static final Parcelable.Creator<QvDeviceScreenFlipState> CREATOR = new Parcelable.Creator<QvDeviceScreenFlipState>() {
        @Override
        public QvDeviceScreenFlipState createFromParcel(Parcel source) {
            return new QvDeviceScreenFlipState(source);
        }

        @Override
        public QvDeviceScreenFlipState[] newArray(int size) {
            return new QvDeviceScreenFlipState[size];
        }
    };
}
