/*
 * Reply envelope whose optional content carries one link string.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to get-share-link: the link that opens a no-login share.
 */
@Root(name = "envelope", strict = false)
public class NoLoginShareGetLinkResp extends UserAuthComResp {

    /**
     * Null when the reply has no <content>, so check for null before reading the link.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Optional, so a content without a link element gives null here.
         */
        @Element(name = "link", required = false)
        private String link;

        public String getLink() {
            return link;
        }
    }
}
