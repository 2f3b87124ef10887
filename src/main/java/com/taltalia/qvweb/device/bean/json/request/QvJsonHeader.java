/*
 * Holds the four credential values written into every command's header. The caller fills them with
 * the setters; passwordencode, an int, goes out as 0 if never set, while unset strings are left
 * out.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Credentials header of every JSON command sent to the device CGI; Gson writes the fields under
 * their own names: {"security":"1","username":"admin","password":"...","passwordencode":1}.
 */
public class QvJsonHeader {

    private String security;
    private String username;
    private String password;
    private int passwordencode;

    public void setSecurity(String security) {
        this.security = security;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordencode(int passwordencode) {
        this.passwordencode = passwordencode;
    }
}
