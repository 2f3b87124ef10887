/*
 * Gson-mapped request body carrying one list of device ID strings, sent under the JSON key "duids"
 * rather than the field name.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSubDeviceListReqContent {

    @SerializedName("duids")
    private List<String> deviceid;

    public List<String> getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(List<String> deviceid) {
        this.deviceid = deviceid;
    }
}
