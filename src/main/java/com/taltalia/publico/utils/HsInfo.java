/*
 * Immutable user and password pair, set once in the constructor and exposed through getters with
 * no setters.
 */
package com.taltalia.publico.utils;

/**
 * Login of an HS device, carried as JSON in its dynamic password.
 */
public class HsInfo {
    private String user;
    private String pwd;

    public HsInfo(String user, String pwd) {
        this.user = user;
        this.pwd = pwd;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }
}
