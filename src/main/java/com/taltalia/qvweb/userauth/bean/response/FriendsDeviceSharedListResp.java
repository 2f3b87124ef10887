/*
 * Maps an XML envelope reply into Java objects through Simple XML. The envelope holds an inherited
 * header and an optional content element. Content wraps one friends element, and friends carries a
 * repeated item list plus a count. Each item describes one account's sharing settings as raw
 * strings and an integer state, which are not decoded here. Every root is non-strict, so extra
 * elements in a reply are skipped at every level instead of breaking parsing.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope",strict = false)
public class FriendsDeviceSharedListResp extends UserAuthComResp{

    /**
     * Optional, so a reply that has only a header still parses and this stays null; callers must
     * check it before reaching into friends.
     */
    @Element(name = "content",required = false)
    private FriendsRespContent content;

    /**
     * Sets the header field inherited from UserAuthComResp together with the content, so a reply
     * can be built in code rather than parsed.
     */
    public FriendsDeviceSharedListResp(RespHeader header, FriendsRespContent content) {
        this.header = header;
        this.content = content;
    }

    /**
     * Simple XML creates the object through this constructor and then fills the annotated fields,
     * because the other constructor's parameters carry no annotations.
     */
    public FriendsDeviceSharedListResp() {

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
        /**
         * Every Item element is optional, so a missing one leaves its field null; shareState is a
         * boxed Integer, so an absent share-state reads as null rather than 0.
         */
        @Element(name = "account-id",required = false)
        private String accountId;

        @Element(name = "account", required = false)
        private String account;

        @Element(name = "memo-name", required = false)
        private String memoName;

        @Element(name = "powers", required = false)
        private String powers;

        @Element(name = "weekdays", required = false)
        private String weekdays;

        @Element(name = "periods", required = false)
        private String periods;

        @Element(name = "share-state", required = false)
        private Integer shareState;

        public Item(String accountId, String account, String memoName, String powers, String weekdays, String periods, Integer shareState) {
            this.accountId = accountId;
            this.account = account;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.shareState = shareState;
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

        public Integer getShareState() {
            return shareState;
        }

        public void setShareState(Integer shareState) {
            this.shareState = shareState;
        }
    }

    @Root(name = "friends", strict = false)
    public static class Friends{

        /**
         * Inline list: item elements sit directly under friends with no wrapper, and each becomes
         * an Item; when none are present the initial empty list stays in place. Example: two item
         * elements and count 2 give a list of size 2 and a count of 2.
         */
        @ElementList(inline = true, name = "item", required = false)
        private List<Item> friendsList = new ArrayList<>();

        /**
         * Read from its own element and 0 when absent; nothing here keeps it equal to the list
         * size.
         */
        @Element(name = "count",  required = false)
        private int count;

        /**
         * Stores the given list reference as it is, so a null argument replaces the empty default.
         */
        public Friends(int count, List<Item> friendsList) {
            this.count = count;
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
         * Required: a content element without a friends child makes deserialization fail, although
         * content itself may be absent.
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
