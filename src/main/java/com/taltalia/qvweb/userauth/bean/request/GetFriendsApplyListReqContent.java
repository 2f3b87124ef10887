/*
 * Content with no fields, so the request carries only an empty <content> element under its header.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Root;

/**
 * Empty content of the friend-apply list query.
 */
@Root(name = "content", strict = false)
public class GetFriendsApplyListReqContent {

    public GetFriendsApplyListReqContent() {
    }
}
