/*
 * Response envelope read by Simple XML for a device-binding reply. Its optional content carries a
 * dynamic password and its expiry, a data encode key, transparent base data, the default and
 * current out-auth codes with a flag, and model, type and channel number. The header comes from
 * UserAuthComResp and is exposed again through overrides here. strict=false lets unknown elements
 * pass unread.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DevBindResp extends UserAuthComResp {

    @Element(name = "content", required = false)
    private Content content;

    public DevBindResp() {
    }

    /**
     * Assigns the inherited header field directly.
     */
    public DevBindResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    /**
     * This override returns the inherited header field and adds no logic of its own.
     */
    @Override
    public RespHeader getHeader() {
        return header;
    }

    /**
     * This override writes the inherited header field and adds no logic of its own.
     */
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

    /**
     * Every element is optional, so a reply that carries only some values still parses; absent
     * strings stay null.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "dynamic-password", required = false)
        private String dynamicPwd;

        @Element(name = "password-expired", required = false)
        private String pwdExpired;

        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;

        @Element(name = "transparent-basedata", required = false)
        private String transparentBasedata;

        /**
         * Primitive int, so an absent is-default-out-authcode element leaves 0, which looks the
         * same as an explicit 0. This tag spells authcode as one word, while the next tag uses
         * auth-code.
         */
        @Element(name = "is-default-out-authcode", required = false)
        private int isDefaultOutAuthCode;

        @Element(name = "default-out-auth-code", required = false)
        private String defaultOutAuthCode;

        /**
         * Held as authCode but mapped to the out-auth-code tag.
         */
        @Element(name = "out-auth-code", required = false)
        private String authCode;

        @Element(name = "model", required = false)
        private String model;

        @Element(name = "type", required = false)
        private String type;

        /**
         * Kept as a String here, while DevDynamicPwdResp.Content maps the same channel-num tag to
         * an Integer.
         */
        @Element(name = "channel-num", required = false)
        private String channelNum;

        public Content() {
        }

        /**
         * Parameters follow the field declaration order, ten in all.
         */
        public Content(String dynamicPwd, String pwdExpired, String dataEncodeKey, String transparentBasedata, int isDefaultOutAuthCode, String defaultOutAuthCode, String authCode, String model, String type, String channelNum) {
            this.dynamicPwd = dynamicPwd;
            this.pwdExpired = pwdExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = transparentBasedata;
            this.isDefaultOutAuthCode = isDefaultOutAuthCode;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.authCode = authCode;
            this.model = model;
            this.type = type;
            this.channelNum = channelNum;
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

        /**
         * This pair and the getIsDefaultOutAuthCode pair below read and write the same
         * isDefaultOutAuthCode field; they differ only in the case of "code".
         */
        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthCode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthCode) {
            this.isDefaultOutAuthCode = isDefaultOutAuthCode;
        }

        /**
         * Uses the same field as getIsDefaultOutAuthcode above, so either spelling sees the
         * other's writes.
         */
        public int getIsDefaultOutAuthCode() {
            return isDefaultOutAuthCode;
        }

        public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
            this.isDefaultOutAuthCode = isDefaultOutAuthCode;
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

        /**
         * Prints seven fields, including dynamicPwd and dataEncodeKey; model, type and channelNum
         * are not part of the output.
         */
        @Override
        public String toString() {
            return "Content{" +
                    "dynamicPwd='" + dynamicPwd + '\'' +
                    ", pwdExpired='" + pwdExpired + '\'' +
                    ", dataEncodeKey='" + dataEncodeKey + '\'' +
                    ", transparentBasedata='" + transparentBasedata + '\'' +
                    ", isDefaultOutAuthCode=" + isDefaultOutAuthCode +
                    ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                    ", authCode='" + authCode + '\'' +
                    '}';
        }
    }
}
