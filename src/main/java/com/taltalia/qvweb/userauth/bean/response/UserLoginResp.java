/*
 * Reply envelope for the login commands; the header comes from UserAuthComResp and the optional
 * content holds the account, nick, token, expiry and region. toString on both levels prints what
 * helps in a log and leaves the token out.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to login and auth-login. The header carries the new session; on result 100101000 the
 * content only names the region (ip-region-id) that the account belongs to.
 */
@Root(name = "envelope", strict = false)
public class UserLoginResp extends UserAuthComResp {

    /**
     * Null when the reply carries no <content> element.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Override
    public String toString() {
        // header comes from the superclass and may be null, so the result prints as null rather
        // than being read from a null header; content prints through Content.toString.
        return "UserLoginResp{result=" + (header == null ? null : header.getResult())
                + ", content=" + content + '}';
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "account-id", required = false)
        private String accountId;

        @Element(name = "nick", required = false)
        private String nick;

        /**
         * accountId and token are the two values that AuthorizeTokenLoginReqContent sends on a
         * later token login.
         */
        @Element(name = "token", required = false)
        private String token;

        /**
         * Kept as the raw string from the reply; nothing here parses it as a time.
         */
        @Element(name = "expire", required = false)
        private String expire;

        /**
         * An absent ip-region-id reads as 0, the int default.
         */
        @Element(name = "ip-region-id", required = false)
        private int ipRegionId;

        public String getAccountId() {
            return accountId;
        }

        public String getNick() {
            return nick;
        }

        public String getToken() {
            return token;
        }

        public String getExpire() {
            return expire;
        }

        public int getIpRegionId() {
            return ipRegionId;
        }

        /**
         * The token is left out so that it does not reach the log.
         */
        @Override
        public String toString() {
            return "Content{accountId='" + accountId + "', nick='" + nick + "', expire='" + expire
                    + "', ipRegionId=" + ipRegionId + '}';
        }
    }
}
