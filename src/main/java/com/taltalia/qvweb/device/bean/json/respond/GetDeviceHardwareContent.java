/*
 * Gson fills four int fields from the lowercase keys of a hardware status reply. The values pass
 * through as raw integers with no scaling or range check, and a key missing from the reply leaves
 * its field at 0, the same as a reported 0.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import com.google.gson.annotations.SerializedName;

/**
 * Hardware status reply; the keys are all lowercase while these fields are camel case, so each
 * field names its key.
 */
public class GetDeviceHardwareContent {

    /**
     * batquantity : 1122
     * voltametertemp : 1234
     * chargesource : 0
     * chargestatus : 5
     */

    @SerializedName("batquantity")
    private int batQuantity;
    /**
     * The annotation value, not the field name, must match the reply key exactly, so this spelling
     * must not be changed on its own.
     */
    @SerializedName("voltametertemp")
    private int voltameterTemp;
    @SerializedName("chargesource")
    private int chargeSource;
    @SerializedName("chargestatus")
    private int chargeStatus;

    public int getBatQuantity() {
        return batQuantity;
    }

    public void setBatQuantity(int batQuantity) {
        this.batQuantity = batQuantity;
    }

    public int getVoltameterTemp() {
        return voltameterTemp;
    }

    public void setVoltameterTemp(int voltameterTemp) {
        this.voltameterTemp = voltameterTemp;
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
}
