/*
 * Plain holder for battery and charging readings, with int codes for charge status and charge
 * source defined as constants.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceHardwareInfo {

    /**
     * Codes for chargeStatus; the setter accepts any int, so readers should handle other values.
     */
    public static final int CHARGE_STATUS_DISCHARGE = 0;
    public static final int CHARGE_STATUS_CHARGE = 1;

    /**
     * Codes for chargeSource, where -1 marks an unknown source, distinct from 0 for none. A new
     * instance holds 0 in both int fields until set, which reads as discharge and no source.
     */
    public static final int CHARGE_SOURCE_UNKNOWN = -1;
    public static final int CHARGE_SOURCE_NONE = 0;
    public static final int CHARGE_SOURCE_5V = 1;
    public static final int CHARGE_SOURCE_9V = 2;
    public static final int CHARGE_SOURCE_SOLAR_PANEL = 3;

    private int batQuality;
    private double voltmeterTemp;
    private int chargeSource;
    private int chargeStatus;

    public int getBatQuality() {
        return batQuality;
    }

    public void setBatQuality(int batQuality) {
        this.batQuality = batQuality;
    }

    public double getVoltmeterTemp() {
        return voltmeterTemp;
    }

    public void setVoltmeterTemp(double voltmeterTemp) {
        this.voltmeterTemp = voltmeterTemp;
    }

    public int getChargeSource() {
        return chargeSource;
    }

    public void setChargeSource(int chargeSource) {
        this.chargeSource = chargeSource;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    @Override
    public String toString() {
        return "QvDeviceHardwareInfo{" +
                "batQuality=" + batQuality +
                ", voltmeterTemp=" + voltmeterTemp +
                ", chargeSource=" + chargeSource +
                ", chargeStatus=" + chargeStatus +
                '}';
    }
}
