/*
 * Maps the free-registration reply envelope, which has an inherited required header and an
 * optional content element, through Simple XML. Content gathers the account, its dynamic password
 * and expiry, a data key, base data, an int is-default-out-authcode field, two share invitation
 * codes, and the device model, type and channel count. Every content element is optional, so
 * absent ones stay null, or 0 for the int field.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 免费注册响应体
 */
@Root(name = "envelope",strict = false)
public class UserFreeRegisterResp extends UserAuthComResp {
    /**
     * Optional, so a header-only reply leaves content null and callers must check it before
     * reading fields.
     */
    @Element(name = "content", required = false)
    private Content content;

    public UserFreeRegisterResp() {
    }

    /**
     * Writes the protected header field inherited from the base class.
     */
    public UserFreeRegisterResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    /**
     * These overrides only read and assign the same inherited field, so they behave exactly like
     * the base accessors.
     */
    @Override
    public RespHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "account",required = false)
        private String account;
        @Element(name = "dynamic-password",required = false)
        private String dynamicPwd;
        /**
         * The expiry arrives as raw text, and its format is not checked here.
         */
        @Element(name = "password-expired",required = false)
        private String pwdExpired;
        /**
         * Returned unchanged, because this class does no decoding.
         */
        @Element(name = "data-encode-key",required = false)
        private String dataEncodeKey;
        @Element(name = "transparent-basedata",required = false)
        private String transparentbasedata;
        /**
         * Primitive int, so a missing element leaves 0, which looks the same as an explicit 0 in
         * the reply, and non-numeric text makes the parse fail.
         */
        @Element(name = "is-default-out-authcode",required = false)
        private int isDefaultOutAuthcode;
        /**
         * Both share codes are read independently, and nothing here picks between them, so callers
         * decide which one to use.
         */
        @Element(name = "default-out-auth-code",required = false)
        private String defaultOutAuthCode;   //默认分享邀请码
        @Element(name = "out-auth-code",required = false)
        private String authCode;             //普通分享邀请码
        @Element(name = "model",required = false)
        private String model;      //设备型号
        @Element(name = "type",required = false)
        private String type;       //设备类型
        /**
         * Kept as a string even though it is a count, so parse it before doing arithmetic.
         */
        @Element(name = "channel-num",required = false)
        private String channelNum; //设备通道数

        /**
         * Needed so the XML reader can build an empty Content before filling it.
         */
        public Content() {
        }

        /**
         * Takes the fields in declaration order, with the int value sixth between the base data
         * and the two codes, so argument order matters when fields are added.
         */
        public Content(String account, String dynamicPwd,
                       String pwdExpired, String dataEncodeKey,
                       String transparentbasedata, int isDefaultOutAuthcode,
                       String defaultOutAuthCode, String authCode,
                       String model, String type, String channelNum) {
            this.account = account;
            this.dynamicPwd = dynamicPwd;
            this.pwdExpired = pwdExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentbasedata = transparentbasedata;
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.authCode = authCode;
            this.model = model;
            this.type = type;
            this.channelNum = channelNum;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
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

        public String getTransparentbasedata() {
            return transparentbasedata;
        }

        public void setTransparentbasedata(String transparentbasedata) {
            this.transparentbasedata = transparentbasedata;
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

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(String channelNum) {
            this.channelNum = channelNum;
        }
    }

}
