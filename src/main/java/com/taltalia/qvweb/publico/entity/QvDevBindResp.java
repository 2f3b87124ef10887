/*
 * Builds a device entry from bind-reply fields only, passing them to the DeviceListResp.Device
 * constructor in that constructor's positional order.
 */
package com.taltalia.qvweb.publico.entity;

import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;

/**
 * The bind data of a device as handed to the SDK's callers. It is a DeviceListResp.Device that
 * carries only the fields a bind reply holds.
 */
public class QvDevBindResp extends DeviceListResp.Device {

    public QvDevBindResp(String dynamicPassword, String passwordExpired, String dataEncodeKey,
                         String transparentBasedata, int isDefaultOutAuthcode, String defaultOutAuthCode,
                         String authCode, String model, String type, int channelNum) {
        // Every parent field not taken as a parameter is passed as null or 0, so any change to the
        // parent constructor's order means rechecking each position here.
        super(null, null, dynamicPassword, passwordExpired, dataEncodeKey, transparentBasedata,
                isDefaultOutAuthcode, defaultOutAuthCode, 0, null, null, null, null, null, 0, 0, 0,
                model, type, channelNum, authCode, null, null, null);
    }
}
