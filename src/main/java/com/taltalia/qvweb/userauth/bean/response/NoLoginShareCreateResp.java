/*
 * Parses an envelope reply whose optional content describes a share. The content gives device id,
 * share group id, share code, expire time, invite page and expire minutes, all as strings. The
 * class adds no header accessors of its own and uses the ones inherited through UserAuthComResp.
 * It sets the inherited header field only in the two-argument constructor.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class NoLoginShareCreateResp extends UserAuthComResp {

    /**
     * Optional, so a reply without content parses and this stays null.
     */
    @Element(name = "content",required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }



    //空参构造方法
    public NoLoginShareCreateResp() {
    }

    //有参构造方法
    public NoLoginShareCreateResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content{
        /**
         * The field named uid is filled from the device-id element, so getUid returns the device
         * id text.
         */
        @Element(name ="device-id",required = false )
        private String uid;

        /**
         * groupId and code likewise read share-group-id and share-code under shorter field names.
         */
        @Element(name ="share-group-id",required = false )
        private String groupId;

        @Element(name = "share-code", required = false)
        private String code;

        @Element(name = "expire-time", required = false)
        private String expireTime;

        @Element(name = "invite-page", required = false)
        private String invitePage;

        /**
         * Both expire-time and expire-minutes are kept as strings, and nothing here checks that
         * they agree; expireMinutes must be parsed before any arithmetic, for example "30" to 30.
         */
        @Element(name = "expire-minutes", required = false)
        private String expireMinutes;

        public Content() {
        }

        public Content(String uid, String groupId, String code, String expireTime, String invitePage, String expireMinutes) {
            this.uid = uid;
            this.groupId = groupId;
            this.code = code;
            this.expireTime = expireTime;
            this.invitePage = invitePage;
            this.expireMinutes = expireMinutes;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public void setInvitePage(String invitePage) {
            this.invitePage = invitePage;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }

        public void setExpireMinutes(String expireMinutes) {
            this.expireMinutes = expireMinutes;
        }

    }

}
