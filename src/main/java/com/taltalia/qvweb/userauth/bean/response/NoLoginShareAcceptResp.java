/*
 * Parses an envelope reply that holds an inherited header and an optional content element with
 * nine strings. Content gives account, data-encode-key, dynamic-password, password-expired,
 * transparent-basedata, powers, model, type and channel-num, all taken verbatim from the XML and
 * not parsed here. Every content element is optional, so any subset may be present and the rest
 * stay null.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class NoLoginShareAcceptResp extends UserAuthComResp {

    /**
     * Optional; it stays null for a header-only reply.
     */
    @Element(name = "content",required = false)
    private Content content;

    /**
     * Overrides the accessor declared in a supertype and reads the header field inherited from
     * UserAuthComResp.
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


    //空参构造方法
    public NoLoginShareAcceptResp() {
    }

    //有参构造方法
    public NoLoginShareAcceptResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    /**
     * This nested Content is distinct from the Content classes of other reply types, despite the
     * shared name.
     */
    @Root(name = "content", strict = false)
    public static class Content{
        @Element(name ="account",required = false )
        private String account;

        /**
         * Kept as the exact string that was sent; nothing here decodes it or checks its format.
         */
        @Element(name ="data-encode-key",required = false )
        private String dataEncodeKey;

        @Element(name = "dynamic-password", required = false)
        private String dynamicPassword;

        /**
         * Typed as String, so callers get the raw text and must parse it themselves before
         * comparing times.
         */
        @Element(name = "password-expired", required = false)
        private String passwordExpired;

        @Element(name = "transparent-basedata", required = false)
        private String transparentBaseData;

        @Element(name = "powers", required = false)
        private String powers;

        @Element(name = "model", required = false)
        private String model;

        @Element(name = "type", required = false)
        private String type;

        /**
         * A String, so a numeric channel-num arrives as text; for example, 4 is stored as "4".
         */
        @Element(name = "channel-num", required = false)
        private String channelNum;

        public Content() {
        }

        /**
         * The parameters follow the field order, with account first and channelNum last, and all
         * nine are stored without checks.
         */
        public Content(String account, String dataEncodeKey, String dynamicPassword, String passwordExpired, String transparentBaseData, String powers, String model, String type, String channelNum) {
            this.account = account;
            this.dataEncodeKey = dataEncodeKey;
            this.dynamicPassword = dynamicPassword;
            this.passwordExpired = passwordExpired;
            this.transparentBaseData = transparentBaseData;
            this.powers = powers;
            this.model = model;
            this.type = type;
            this.channelNum = channelNum;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getDynamicPassword() {
            return dynamicPassword;
        }

        public void setDynamicPassword(String dynamicPassword) {
            this.dynamicPassword = dynamicPassword;
        }

        public String getPasswordExpired() {
            return passwordExpired;
        }

        public void setPasswordExpired(String passwordExpired) {
            this.passwordExpired = passwordExpired;
        }

        public String getTransparentBaseData() {
            return transparentBaseData;
        }

        public void setTransparentBaseData(String transparentBaseData) {
            this.transparentBaseData = transparentBaseData;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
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
