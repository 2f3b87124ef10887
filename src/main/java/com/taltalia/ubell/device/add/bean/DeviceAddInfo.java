/*
 * Carries everything gathered while adding a device between screens and presenters: access point,
 * uid and auth code, target network name and password, display and user names, counts and type
 * codes. It is a mutable bean, filled through setters or the three-argument constructor, and it
 * implements Parcelable so it can travel in an Intent or Bundle. The Parcel constructor and
 * writeToParcel mirror each other field for field. Presenters read and change the same instance as
 * the flow goes on; for example, WifiPresenter sets the AP name after a scan and PasswordPresenter
 * writes the target name and password.
 */
package com.taltalia.ubell.device.add.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceAddInfo implements Parcelable {
    private String apName;
    private String apPassword;
    private String uid;
    private String authCode;
    private String type;
    private String targetName;
    private String targetPassword;
    private String name;
    private String username;
    private int userCameraNum;
    private int userCctvNum;
    /**
     * Starts at -1 rather than 0, so an unset add type differs from 0. PasswordPresenter treats
     * any value other than 0, including this -1, as the case that reads the phone's current SSID.
     */
    private int addType = -1;
    private int productType;
    private int addMode;

    public DeviceAddInfo() {
    }

    /**
     * The password argument is stored as authCode. The AP and target fields stay null, the counts
     * stay 0 and addType stays -1.
     */
    public DeviceAddInfo(String UID, String password, String name) {
        this.uid = UID;
        this.authCode = password;
        this.name = name;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserCctvNum(int userCctvNum) {
        this.userCctvNum = userCctvNum;
    }

    public void setUserCameraNum(int userCameraNum) {
        this.userCameraNum = userCameraNum;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getUsername() {
        return username;
    }

    public String getTargetPassword() {
        return targetPassword;
    }

    public void setTargetPassword(String targetPassword) {
        this.targetPassword = targetPassword;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: nine strings, then five ints.
     * Reordering either side alone scrambles every later field.
     */
    protected DeviceAddInfo(Parcel in) {
        apName = in.readString();
        apPassword = in.readString();
        uid = in.readString();
        authCode = in.readString();
        type = in.readString();
        targetName = in.readString();
        targetPassword = in.readString();
        name = in.readString();
        username = in.readString();
        userCameraNum = in.readInt();
        userCctvNum = in.readInt();
        addType = in.readInt();
        productType = in.readInt();
        addMode = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparcelling; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceAddInfo> CREATOR = new Parcelable.Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel in) {
            return new DeviceAddInfo(in);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes strings first, then ints, in the same order the Parcel constructor reads them, so
        // a new field must go in at the same position on both sides. Null strings survive the
        // round trip because writeString and readString both accept null. The flags argument is
        // not used.
        parcel.writeString(apName);
        parcel.writeString(apPassword);
        parcel.writeString(uid);
        parcel.writeString(authCode);
        parcel.writeString(type);
        parcel.writeString(targetName);
        parcel.writeString(targetPassword);
        parcel.writeString(name);
        parcel.writeString(username);
        parcel.writeInt(userCameraNum);
        parcel.writeInt(userCctvNum);
        parcel.writeInt(addType);
        parcel.writeInt(productType);
        parcel.writeInt(addMode);
    }

    @Override
    public String toString() {
        // Prints the fields up to addType; productType and addMode are not included in the text.
        return "DeviceAddInfo{" +
                "apName='" + apName + '\'' +
                ", apPassword='" + apPassword + '\'' +
                ", uid='" + uid + '\'' +
                ", authCode='" + authCode + '\'' +
                ", type='" + type + '\'' +
                ", targetName='" + targetName + '\'' +
                ", targetPassword='" + targetPassword + '\'' +
                ", name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", userCameraNum=" + userCameraNum +
                ", userCctvNum=" + userCctvNum +
                ", addType=" + addType +
                '}';
    }
}
