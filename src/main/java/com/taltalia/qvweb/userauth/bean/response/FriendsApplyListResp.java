/*
 * Binds the friend-application list reply, an XML envelope, through Simple XML. The header comes
 * from UserAuthComResp, and the optional content element wraps a required friends element. Friends
 * holds an unread count, a total count and the repeated item elements. Each Item describes one
 * application: the applicant account, names, message, status and apply ID. Count values are read
 * as sent and are never recomputed from the list size.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsApplyListResp extends UserAuthComResp {
    /**
     * Optional, so a reply without content leaves this null. Check it before reaching
     * getContent().getFriends().
     */
    @Element(name = "content", required = false)
    private FriendsRespContent content;

    public FriendsApplyListResp(RespHeader header, FriendsRespContent content) {
        this.header = header;
        this.content = content;
    }

    public FriendsApplyListResp() {
    }

    /**
     * Returns the header field inherited from UserAuthComResp.
     */
    @Override
    public RespHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public FriendsRespContent getContent() {
        return content;
    }

    public void setContent(FriendsRespContent content) {
        this.content = content;
    }

    /**
     * One friend application. Missing int elements such as status and is-read read as 0, and
     * missing strings read as null.
     */
    @Root(strict = false)
    public static class Item {
        @Element(name = "is-read", required = false)
        private int isRead;

        // 账号ID
        @Element(name = "account-id", required = false)
        private String accountId;
        // 账号
        @Element(name = "account", required = false)
        private String account;
        // 备注名
        @Element(name = "memo-name", required = false)
        private String memoName;
        // 昵称
        @Element(name = "nick", required = false)
        private String nick;
        // 申请理由(留言)
        @Element(name = "apply-message", required = false)
        private String applyMessage;
        // 状态
        @Element(name = "status", required = false)
        private int status;
        // 申请ID
        @Element(name = "apply-id", required = false)
        private String applyId;

        public Item() {
        }

        /**
         * isRead is not a parameter, so it stays 0 here until setIsRead is called.
         */
        public Item(String accountId, String account, String memoName, String nick, String applyMessage, int status, String applyId) {
            this.accountId = accountId;
            this.account = account;
            this.memoName = memoName;
            this.nick = nick;
            this.applyMessage = applyMessage;
            this.status = status;
            this.applyId = applyId;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getMemoName() {
            return memoName;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getApplyMessage() {
            return applyMessage;
        }

        public void setApplyMessage(String applyMessage) {
            this.applyMessage = applyMessage;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }

    /**
     * Maps the friends element, which carries unread-count, count and inline item children.
     */
    @Root(name = "friends", strict = false)
    public static class Friends {

        @Element(name = "unread-count", required = false)
        private int unreadCount;
        /**
         * inline=true means item elements appear directly under friends. The initializer keeps the
         * list non-empty-safe (never null) when built with the no-arg constructor.
         */
        @ElementList(inline = true, name = "item", required = false)
        private List<Item> friendsList = new ArrayList<>();
        /**
         * Taken from the count element as sent, independent of how many item elements were parsed.
         */
        @Element(name = "count", required = false)
        private int count;

        public Friends() {
        }

        public Friends(int count, List<Item> friendsList) {
            this.count = count;
            this.friendsList = friendsList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getFriendsList() {
            return friendsList;
        }

        public void setFriendsList(List<Item> friendsList) {
            this.friendsList = friendsList;
        }
    }

    /**
     * Wraps the single friends element that sits under content.
     */
    @Root(name = "content", strict = false)
    public static class FriendsRespContent {

        /**
         * Required by default: a content element without friends throws during parsing instead of
         * leaving null.
         */
        @Element(name = "friends")
        private Friends friends;

        public FriendsRespContent() {
        }

        public FriendsRespContent(Friends friends) {
            this.friends = friends;
        }

        public Friends getFriends() {
            return friends;
        }

        public void setFriends(Friends friends) {
            this.friends = friends;
        }
    }
}
