/*
 * Reply envelope whose optional content holds the account-id that came back from the
 * join-register.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to join-register: the id of the account that the third-party user was joined to.
 */
@Root(name = "envelope", strict = false)
public class ThirdJoinRegisterResp extends UserAuthComResp {

    /**
     * Null when the reply has no <content>, so callers check for null before calling getAccountId.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Optional, so a content without this element returns null.
         */
        @Element(name = "account-id", required = false)
        private String accountId;

        public String getAccountId() {
            return accountId;
        }
    }
}
