/*
 * Maps the XML envelope returned when asking for a device's invitation code onto Java objects
 * through the Simple XML library. The required header comes from UserAuthComResp, and an optional
 * content element carries the device id, owner id, code, expiry and page. Because both roots are
 * non-strict, unknown elements in the reply are skipped rather than failing the parse.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取设备邀请码响应体\
 */
@Root(name = "envelope", strict = false)
public class ShareDeviceGetInvitationCodeResp extends UserAuthComResp {

    /**
     * Optional, so a reply with only a header still parses, and getContent then returns null.
     */
    @Element(name = "content",required = false)
    private Content content;

    /**
     * Sets the inherited header directly, since the superclass field is protected.
     */
    public ShareDeviceGetInvitationCodeResp(RespHeader header,Content content){
        this.header = header;
        this.content = content;
    }

    /**
     * Lets the XML reader create an empty instance before it fills in the fields.
     */
    public ShareDeviceGetInvitationCodeResp(){}

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(name = "content",strict = false)
    public static class Content {
        @Element(name = "device-id",required = false)
        private String deviceId;
        @Element(name = "owner-id",required = false)
        private String ownerId;
        @Element(name = "invite-code",required = false)
        private String inviteCode;
        /**
         * Kept as the text received, so callers that need a number must parse it and handle a
         * missing or non-numeric value.
         */
        @Element(name = "expire-minutes",required = false)
        private String expireMinutes;
        @Element(name = "invite-page",required = false)
        private String invitePage;

        public Content(String deviceId, String ownerId, String inviteCode, String expireMinutes, String invitePage) {
            this.deviceId = deviceId;
            this.ownerId = ownerId;
            this.inviteCode = inviteCode;
            this.expireMinutes = expireMinutes;
            this.invitePage = invitePage;
        }

        public Content() {
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }

        public void setExpireMinutes(String expireMinutes) {
            this.expireMinutes = expireMinutes;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public void setInvitePage(String invitePage) {
            this.invitePage = invitePage;
        }
    }
}
