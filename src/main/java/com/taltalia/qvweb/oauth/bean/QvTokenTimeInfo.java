/*
 * Gson fills exp by field name, so no setter is needed.
 */
package com.taltalia.qvweb.oauth.bean;

/**
 * The payload part of a token (a JWT), read by Gson: exp is when the token runs out, in seconds
 * since 1970.
 */
public class QvTokenTimeInfo {
    /**
     * Stays 0 when the payload has no exp.
     */
    private long exp;

    public long getExp() {
        return exp;
    }
}
