/*
 * Request content with one required keyword element for the friend search.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Searches accounts by a keyword (account name, mail or phone).
 */
@Root(name = "content", strict = false)
public class FriendsSearchReqContent {

    @Element(name = "keyword")
    private String keyword;

    public FriendsSearchReqContent() {
    }

    /**
     * The keyword is stored as passed; no trimming or format check happens here, so a blank value
     * is sent as it is.
     */
    public FriendsSearchReqContent(String keyword) {
        this.keyword = keyword;
    }
}
