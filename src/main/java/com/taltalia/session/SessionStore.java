/*
 * Keeps one session token in memory in a lazily built singleton; nothing here persists it, so it
 * lasts only as long as the process.
 */
package com.taltalia.session;

public class SessionStore {
    private String token;

    private SessionStore() {

    }

    public static SessionStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    private static class InstanceHolder {
        private static final SessionStore INSTANCE = new SessionStore();
    }
}
