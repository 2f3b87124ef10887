/*
 * Parses an envelope reply that lists share groups. An optional content element holds repeated
 * share-group entries directly, plus a count and an invite page. Each ShareGroup gives an id, a
 * memo stored as groupName, a member count, a limit, powers, a share code and an expire time.
 * Unlike the friends and devices replies, there is no wrapper element between content and the
 * list.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class NoLoginShareListResp extends UserAuthComResp {

    /**
     * Optional; it stays null for a header-only reply.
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
    public NoLoginShareListResp() {
    }

    //有参构造方法
    public NoLoginShareListResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    @Root(name = "share-group", strict = false)
    public static class ShareGroup{
        /**
         * id holds share-group-id and groupName holds share-group-memo; the field names differ
         * from the element names, so match XML by the annotation names.
         */
        @Element(name = "share-group-id",required = false)
        private String id;

        @Element(name ="share-group-memo",required = false )
        private String groupName;

        /**
         * Both ints default to 0 when absent, so a missing limits element cannot be told apart
         * from a limit of 0.
         */
        @Element(name = "share-group-count", required = false)
        private int count;

        @Element(name = "share-group-limits", required = false)
        private int limits;

        @Element(name = "powers", required = false)
        private String powers;

        @Element(name = "share-code", required = false)
        private String shareCode;

        @Element(name = "expire-time", required = false)
        private String expireTime;

        public ShareGroup() {
        }

        public ShareGroup(String id, String groupName, int count, int limits, String powers, String shareCode, String expireTime) {
            this.id = id;
            this.groupName = groupName;
            this.count = count;
            this.limits = limits;
            this.powers = powers;
            this.shareCode = shareCode;
            this.expireTime = expireTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getLimits() {
            return limits;
        }

        public void setLimits(int limits) {
            this.limits = limits;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getShareCode() {
            return shareCode;
        }

        public void setShareCode(String shareCode) {
            this.shareCode = shareCode;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content{

        /**
         * Inline list: each share-group element under content becomes a ShareGroup, with no
         * enclosing wrapper; if no entries are present the empty ArrayList remains. Example: two
         * share-group elements and count 2 give a list of size 2.
         */
        @ElementList(inline = true, name = "share-group", required = false)
        private List<ShareGroup> shareGroupList = new ArrayList<>();

        /**
         * Read from its own element and 0 when missing; it is not checked against
         * shareGroupList.size().
         */
        @Element(name = "count", required = false)
        private int count;

        @Element(name = "invite-page", required = false)
        private String invitePage;

        public Content() {
        }

        /**
         * The arguments come in the order count, invitePage, list; the list reference is stored as
         * given, so null replaces the empty default.
         */
        public Content(int count, String invitePage, List<ShareGroup> shareGroupList) {
            this.count = count;
            this.invitePage = invitePage;
            this.shareGroupList = shareGroupList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public void setInvitePage(String invitePage) {
            this.invitePage = invitePage;
        }

        /**
         * Returns the live list, so changes made through it alter this Content.
         */
        public List<ShareGroup> getShareGroupList() {
            return shareGroupList;
        }

        public void setShareGroupList(List<ShareGroup> shareGroupList) {
            this.shareGroupList = shareGroupList;
        }
    }

}
