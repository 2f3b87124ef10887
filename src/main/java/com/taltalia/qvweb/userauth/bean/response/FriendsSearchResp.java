/*
 * Reply envelope whose optional content describes the account that the search found.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to friend-search: the account found, described like a friend list item plus its avatar.
 */
@Root(name = "envelope", strict = false)
public class FriendsSearchResp extends UserAuthComResp {

    /**
     * Null when the reply carries no <content>, for example when nothing matched or the result is
     * an error.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * Extends FriendsListResp.Item, so the found account is read from the same element names as a
     * friend list item, with only avatar added.
     */
    @Root(name = "content", strict = false)
    public static class Content extends FriendsListResp.Item {
        @Element(name = "avatar", required = false)
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
