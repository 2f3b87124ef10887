/*
 * Holds the user and device fields used in the device-modify flow. Only the user name and device
 * name have getters; the other fields can be set only through the full constructor and show up
 * only in toString().
 */
package com.taltalia.ubell.device.manage.bean;

public class DeviceModifyInfo {
    private String userName;
    private String deviceName;
    private String devicePassword;
    private String deviceSerial;
    private int userCameraNum;
    private int userCctvNum;

    /**
     * This constructor leaves every string null and both counts at zero.
     */
    public DeviceModifyInfo() {
    }

    public DeviceModifyInfo(String userName, String deviceName, String devicePassword, String deviceSerial, int userCameraNum, int userCctvNum) {
        this.userName = userName;
        this.deviceName = deviceName;
        this.devicePassword = devicePassword;
        this.deviceSerial = deviceSerial;
        this.userCameraNum = userCameraNum;
        this.userCctvNum = userCctvNum;
    }

    public String getUserName() {
        return userName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String toString() {
        // Prints every field, the password included; string fields appear in quotes, and a null
        // one prints as null.
        return "DeviceModifyInfo{" +
                "userName='" + userName + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", devicePassword='" + devicePassword + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", userCameraNum=" + userCameraNum +
                ", userCctvNum=" + userCctvNum +
                '}';
    }
}
