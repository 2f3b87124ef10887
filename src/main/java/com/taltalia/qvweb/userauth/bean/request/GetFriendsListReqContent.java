/*
 * Content with no fields, so the request body holds just an empty <content> element.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Root;

/**
 * Empty content of the friend list query.
 */
@Root(name = "content", strict = false)
public class GetFriendsListReqContent {

    public GetFriendsListReqContent() {
    }
}
