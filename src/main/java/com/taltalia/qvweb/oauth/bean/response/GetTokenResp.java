/*
 * Gson fills the snake_case fields by name from the JSON reply.
 */
package com.taltalia.qvweb.oauth.bean.response;

/**
 * JSON reply of the OAuth token endpoint, for both the password and the refresh_token grant.
 */
public class GetTokenResp {
    /**
     * The field names must match the JSON keys for Gson to fill them; otherwise they stay null.
     */
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
