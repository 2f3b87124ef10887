/*
 * Simple XML header block holding a security level, username and password, with passwordencode and
 * nc optional. security, username and password are required, so reading a header that lacks any of
 * them fails. The three-argument constructor leaves passwordencode null, and under required =
 * false a null passwordencode or nc is left out of the output.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;

public class Header {
    /**
     * security : 1
     * username : admin
     */

    @Element
    private String security;
    @Element
    private String username;
    @Element
    private String password;
    @Element(name = "passwordencode", required = false)
    private String passwordencode;
    /**
     * No constructor fills nc; only setNc sets it, so it is absent unless that call is made.
     */
    @Element(name = "nc", required = false)
    private String nc;

    public Header(String security, String username, String password, String passwordencode) {
        this.security = security;
        this.username = username;
        this.password = password;
        this.passwordencode = passwordencode;
    }

    public Header(String security, String username, String password) {
        this.security = security;
        this.username = username;
        this.password = password;
    }

    public Header() {
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordencode() {
        return passwordencode;
    }

    public void setPasswordencode(String passwordencode) {
        this.passwordencode = passwordencode;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }
}
