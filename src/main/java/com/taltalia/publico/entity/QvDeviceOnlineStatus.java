/*
 * Holds one device's reachability report (its uid, a status code, local address details and a few
 * extra device fields) and lets it travel between Android components as a Parcelable. The status
 * code is one of the STATUS_ constants, and isP2pOnline and isLanOnline reduce it to two yes/no
 * answers. writeToParcel and the protected Parcel constructor must keep the same field order, and
 * CREATOR ties the two together.
 */
package com.taltalia.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvDeviceOnlineStatus implements Parcelable {
    /**
     * Status codes: -1 when nothing is known, 0 when neither path is up, 4 when both are, and 1 to
     * 3 for the mixed cases named below.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_OFFLINE_ALL = 0;
    public static final int STATUS_ONLINE_LOCAL_UNKNOWN_P2P = 1;
    public static final int STATUS_ONLINE_LOCAL_OFFLINE_P2P = 2;
    public static final int STATUS_ONLINE_P2P_OFFLINE_LOCAL = 3;
    public static final int STATUS_ONLINE_ALL = 4;

    private String uid;
    private int status;
    private String localIp;
    private int localPort;
    private int directMode;
    private String type;
    private int adminPasswordSHA256;

    public QvDeviceOnlineStatus() {
    }

    /**
     * Leaves localIp and type null and the int fields at zero, for callers that only need
     * reachability.
     */
    public QvDeviceOnlineStatus(String uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public QvDeviceOnlineStatus(String uid, int status, String localIp, int localPort, int directMode, String type, int adminPasswordSHA256) {
        this.uid = uid;
        this.status = status;
        this.localIp = localIp;
        this.localPort = localPort;
        this.directMode = directMode;
        this.type = type;
        this.adminPasswordSHA256 = adminPasswordSHA256;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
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

    /**
     * True only for STATUS_ONLINE_P2P_OFFLINE_LOCAL (3) and STATUS_ONLINE_ALL (4); STATUS_UNKNOWN
     * and any code outside -1..4 give false.
     */
    public boolean isP2pOnline() {
        return status == 3 || status == 4;
    }

    /**
     * True for codes 1, 2 and 4, the two statuses whose names start with ONLINE_LOCAL plus
     * ONLINE_ALL. A device reporting 3 is P2P-only and returns false here.
     */
    public boolean isLanOnline() {
        return status == 1 || status == 2 || status == 4;
    }

    @Override
    public String toString() {
        return "QvDeviceOnlineStatus{" +
                "uid='" + uid + '\'' +
                ", status=" + status +
                ", localIp='" + localIp + '\'' +
                ", localPort=" + localPort +
                ", directMode=" + directMode +
                ", type='" + type + '\'' +
                ", adminPasswordSHA256=" + adminPasswordSHA256 +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parceled form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven values in a fixed order, and the Parcel constructor reads them back in
        // exactly this order. Adding or moving a field means changing both together.
        dest.writeString(this.uid);
        dest.writeInt(this.status);
        dest.writeString(this.localIp);
        dest.writeInt(this.localPort);
        dest.writeInt(this.directMode);
        dest.writeString(this.type);
        dest.writeInt(this.adminPasswordSHA256);
    }

    protected QvDeviceOnlineStatus(Parcel in) {
        this.uid = in.readString();
        this.status = in.readInt();
        this.localIp = in.readString();
        this.localPort = in.readInt();
        this.directMode = in.readInt();
        this.type = in.readString();
        this.adminPasswordSHA256 = in.readInt();
    }

    public static final Parcelable.Creator<QvDeviceOnlineStatus> CREATOR = new Parcelable.Creator<QvDeviceOnlineStatus>() {
        @Override
        public QvDeviceOnlineStatus createFromParcel(Parcel source) {
            return new QvDeviceOnlineStatus(source);
        }

        @Override
        public QvDeviceOnlineStatus[] newArray(int size) {
            return new QvDeviceOnlineStatus[size];
        }
    };
}
