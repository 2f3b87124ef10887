/*
 * Parses an envelope reply that carries a friends list. An optional content element wraps a
 * required friends element. Friends holds repeated item entries, a count and an unread-apply
 * number. Each Item gives one friend's account id, account, memo name, nick and an integer status.
 * The roots are non-strict, so the reply may include elements these classes do not map.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope",strict = false)
public class FriendsListResp extends UserAuthComResp{

    /**
     * Optional, so a header-only envelope parses with content left null.
     */
    @Element(name = "content",required = false)
    private FriendsRespContent content;

    public FriendsListResp(RespHeader header, FriendsRespContent content) {
        this.header = header;
        this.content = content;
    }

    /**
     * Simple XML uses this constructor to create the reply before it fills the fields.
     */
    public FriendsListResp() {
    }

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

    @Root(strict = false)
    public static class Item{
        @Element(name = "account-id",required = false)
        private String accountId;

        @Element(name = "account", required = false)
        private String account;

        @Element(name = "memo-name", required = false)
        private String memoName;

        @Element(name = "nick", required = false)
        private String nick;

        /**
         * A primitive int, so an absent status reads as 0 and cannot be told apart from a sent 0;
         * the other Item fields default to null.
         */
        @Element(name = "status", required = false)
        private int status;

        public Item(String accountId, String account, String memoName, String nick, int status) {
            this.accountId = accountId;
            this.account = account;
            this.memoName = memoName;
            this.nick = nick;
            this.status = status;
        }

        public Item() {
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
    }

    @Root(name = "friends", strict = false)
    public static class Friends{

        /**
         * Inline list that matches each item element directly under friends; if there are no items
         * the initial empty ArrayList remains. Example: items for two friends plus count 2 and
         * unread-apply 1 give a list of size 2, count 2 and unreadApply 1.
         */
        @ElementList(inline = true, name = "item", required = false)
        private List<Item> friendsList = new ArrayList<>();

        @Element(name = "count",  required = false)
        private int count;

        /**
         * Optional int, 0 when the element is absent; it is read independently of the list and the
         * count.
         */
        @Element(name = "unread-apply", required = false)
        private int unreadApply;

        /**
         * The arguments come in the order count, unreadApply, list, which differs from the field
         * declaration order; the list reference is stored as given.
         */
        public Friends(int count, int unreadApply,List<Item> friendsList) {
            this.count = count;
            this.unreadApply = unreadApply;
            this.friendsList = friendsList;
        }

        public Friends() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getUnreadApply() {
            return unreadApply;
        }

        public void setUnreadApply(int unreadApply) {
            this.unreadApply = unreadApply;
        }

        public List<Item> getFriendsList() {
            return friendsList;
        }

        public void setFriendsList(List<Item> friendsList) {
            this.friendsList = friendsList;
        }
    }

    @Root(name = "content", strict = false)
    public static class FriendsRespContent{

        /**
         * Required: a content element that has no friends child fails to parse.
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
