/*
 * Holds a face database's index, name and match threshold and carries them across Android Parcels.
 * writeToParcel writes an int, a string and an int, and the Parcel constructor reads them back in
 * that same order. CREATOR uses that constructor to rebuild single instances and makes arrays for
 * bulk reads. The write order and the read order must stay matched, or values land in the wrong
 * fields.
 */
package com.taltalia.qvnet.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvFaceDatabase implements Parcelable {
    private int index;
    private String databaseName;
    private int threshold;

    public QvFaceDatabase() {
    }

    @Override
    public String toString() {
        return "index = " + index + ", databaseName = " + databaseName + ", threshold = " + threshold;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.databaseName);
        dest.writeInt(threshold);
    }

    protected QvFaceDatabase(Parcel in) {
        this.index = in.readInt();
        this.databaseName = in.readString();
        this.threshold = in.readInt();
    }

    public static final Creator<QvFaceDatabase> CREATOR = new Creator<QvFaceDatabase>() {
        @Override
        public QvFaceDatabase createFromParcel(Parcel source) {
            return new QvFaceDatabase(source);
        }

        @Override
        public QvFaceDatabase[] newArray(int size) {
            return new QvFaceDatabase[size];
        }
    };
}
