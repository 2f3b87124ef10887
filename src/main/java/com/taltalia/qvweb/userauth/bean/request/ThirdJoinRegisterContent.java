/*
 * Request content for the third-party register: a required user-id plus an optional app-key and
 * password.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Registers (or joins) an account of a third-party app.
 */
@Root(name = "content", strict = false)
public class ThirdJoinRegisterContent {

    /**
     * appKey and password are optional and left out of the XML when null; only userId must be set.
     */
    @Element(name = "app-key", required = false)
    private String appKey;

    @Element(name = "user-id")
    private String userId;

    @Element(name = "password", required = false)
    private String password;

    public ThirdJoinRegisterContent() {
    }

    /**
     * Arguments are stored unchanged; nothing here checks that userId is non-empty.
     */
    public ThirdJoinRegisterContent(String appKey, String userId, String password) {
        this.appKey = appKey;
        this.userId = userId;
        this.password = password;
    }
}
