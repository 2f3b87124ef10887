/*
 * Describes an XML request body with the same fields as HsDevBindReqContent except that there is
 * no device-name element. device-id is required; the other elements are optional and dropped when
 * null; unknown elements are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class HsDevUpdateReqContent {

    /**
     * Defaults to 1 and, as an int, is always written; XML lacking channel-num leaves it at 1
     * after reading.
     */
    @Element(name = "channel-num", required = false)
    private int channelNum = 1;
    /**
     * Required element, so a null id makes serialization fail.
     */
    @Element(name = "device-id")
    private String deviceId;
    @Element(name = "dynamic-password", required = false)
    private String dynamicPassword;
    @Element(name = "model", required = false)
    private String model;
    @Element(name = "transparent-basedata", required = false)
    private String transparentBaseData;


    public HsDevUpdateReqContent() {
        super();
    }

    /**
     * The channelNum argument fully overrides the default of 1.
     */
    public HsDevUpdateReqContent(String deviceId, String dynamicPassword,
                               int channelNum, String model, String transparentBaseData) {
        super();
        this.deviceId = deviceId;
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
