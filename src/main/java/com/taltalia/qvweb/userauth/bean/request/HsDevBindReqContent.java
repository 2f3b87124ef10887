/*
 * Describes an XML request body carrying a required device-id together with an optional device
 * name, dynamic password, channel count, model and a transparent-basedata string. Apart from
 * device-id, every element is optional and left out when null. Unknown elements are ignored on
 * read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class HsDevBindReqContent {

    /**
     * Starts at 1, so a request built with the no-arg constructor sends channel-num 1, and reading
     * XML without channel-num keeps 1 rather than 0. As an int it is always written.
     */
    @Element(name = "channel-num", required = false)
    private int channelNum = 1;
    /**
     * Required, so writing this object with a null device id fails instead of dropping the
     * element.
     */
    @Element(name = "device-id")
    private String deviceId;
    @Element(name = "device-name", required = false)
    private String deviceName;
    @Element(name = "dynamic-password", required = false)
    private String dynamicPassword;
    @Element(name = "model", required = false)
    private String model;
    /**
     * Passed through as an opaque string.
     */
    @Element(name = "transparent-basedata", required = false)
    private String transparentBaseData;


    public HsDevBindReqContent() {
        super();
    }

    /**
     * Replaces the default channel count with the channelNum argument, so passing 0 sends 0.
     */
    public HsDevBindReqContent(String deviceId, String deviceName, String dynamicPassword,
                               int channelNum, String model, String transparentBaseData) {
        super();
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.dynamicPassword = dynamicPassword;
        this.channelNum = channelNum;
        this.model = model;
        this.transparentBaseData = transparentBaseData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDynamicPassword() {
        return dynamicPassword;
    }

    public void setDynamicPassword(String dynamicPassword) {
        this.dynamicPassword = dynamicPassword;
    }


    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTransparentBaseData() {
        return transparentBaseData;
    }

    public void setTransparentBaseData(String transparentBaseData) {
        this.transparentBaseData = transparentBaseData;
    }

}
