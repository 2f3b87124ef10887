/*
 * Content of a token login: two required string elements, account-id and token, written by Simple
 * XML inside an Envelope.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Login with the account id and the token a previous login returned.
 */
@Root(name = "content", strict = false)
public class AuthorizeTokenLoginReqContent {

    /**
     * Both elements are declared required, unlike the optional fields elsewhere in this package,
     * so both must be set before writing.
     */
    @Element(name = "account-id")
    private String accountId;

    @Element(name = "token")
    private String token;

    /**
     * Gives the serializer a way to create an instance without arguments.
     */
    public AuthorizeTokenLoginReqContent() {
    }

    public AuthorizeTokenLoginReqContent(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }
}
