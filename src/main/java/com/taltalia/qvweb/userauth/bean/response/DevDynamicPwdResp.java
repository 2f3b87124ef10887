/*
 * Response envelope read by Simple XML for a device's dynamic-password reply. The optional content
 * repeats most fields of the binding reply: the dynamic password and its expiry, the data encode
 * key, the transparent base data, and the default and current out-auth codes with a flag. It adds
 * a required device id, share powers, weekdays and periods, an is-hs-device flag and an Integer
 * channel number. The header is the field inherited from UserAuthComResp, which the two-argument
 * constructor sets directly.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DevDynamicPwdResp extends UserAuthComResp {

    @Element(name = "content", required = false)
    private Content content;

    public DevDynamicPwdResp() {
    }

    /**
     * Assigns the inherited header field alongside the content.
     */
    public DevDynamicPwdResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Only device-id is required here. If content is present without it, Simple XML fails the read
     * instead of returning the object.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * The field is spelled deviceid in lower case, and its accessors follow that spelling
         * (getDeviceid).
         */
        @Element(name = "device-id")
        private String deviceid;

        @Element(name = "dynamic-password", required = false)
        private String dynamicPwd;

        @Element(name = "password-expired", required = false)
        private String pwdExpired;

        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;

        @Element(name = "transparent-basedata", required = false)
        private String transparentBasedata;

        /**
         * Primitive int, so an absent element means 0. Only the isDefaultOutAuthcode spelling has
         * accessors here, unlike DevBindResp.Content, which offers both spellings.
         */
        @Element(name = "is-default-out-authcode", required = false)
        private int isDefaultOutAuthcode;

        @Element(name = "default-out-auth-code", required = false)
        private String defaultOutAuthCode;

        /**
         * Powers, weekdays and periods are kept as raw strings, matching the same tags in
         * AllDeviceShareToResp.Friend.
         */
        @Element(name = "powers", required = false)
        private String powers;

        @Element(name = "weekdays", required = false)
        private String weekdays;

        @Element(name = "periods", required = false)
        private String periods;

        /**
         * Held as authCode but mapped to the out-auth-code tag.
         */
        @Element(name = "out-auth-code", required = false)
        private String authCode;

        /**
         * Integer, so an absent element reads as null rather than 0.
         */
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;

        /**
         * Integer here, unlike the String channelNum in DevBindResp.Content; Simple XML parses the
         * tag's text as an integer when reading.
         */
        @Element(name = "channel-num", required = false)
        private Integer channelNum;

        public Content() {
        }

        /**
         * Parameters follow the field declaration order, thirteen in all.
         */
        public Content(String deviceid, String dynamicPwd, String pwdExpired, String dataEncodeKey, String transparentBasedata, int isDefaultOutAuthcode, String defaultOutAuthCode, String powers, String weekdays, String periods, String authCode, Integer isHsDevice, Integer channelNum) {
            this.deviceid = deviceid;
            this.dynamicPwd = dynamicPwd;
            this.pwdExpired = pwdExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = transparentBasedata;
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.authCode = authCode;
            this.isHsDevice = isHsDevice;
            this.channelNum = channelNum;
        }

        /**
         * Prints all thirteen fields in declaration order, including dynamicPwd and dataEncodeKey.
         */
        @Override
        public String toString() {
            return "Content{" +
                    "deviceid='" + deviceid + '\'' +
                    ", dynamicPwd='" + dynamicPwd + '\'' +
                    ", pwdExpired='" + pwdExpired + '\'' +
                    ", dataEncodeKey='" + dataEncodeKey + '\'' +
                    ", transparentBasedata='" + transparentBasedata + '\'' +
                    ", isDefaultOutAuthcode=" + isDefaultOutAuthcode +
                    ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                    ", powers='" + powers + '\'' +
                    ", weekdays='" + weekdays + '\'' +
                    ", periods='" + periods + '\'' +
                    ", authCode='" + authCode + '\'' +
                    ", isHsDevice=" + isHsDevice +
                    ", channelNum=" + channelNum +
                    '}';
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public void setDynamicPwd(String dynamicPwd) {
            this.dynamicPwd = dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public void setPwdExpired(String pwdExpired) {
            this.pwdExpired = pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        public Integer getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(Integer channelNum) {
            this.channelNum = channelNum;
        }
    }
}
