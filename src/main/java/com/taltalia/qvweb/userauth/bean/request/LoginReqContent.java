/*
 * Describes an XML request body carrying an account, an optional password, an auth-type number, an
 * auth-code string and an optional ip-region-id; unknown elements are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class LoginReqContent {

    /**
     * account, auth-type and auth-code are required, so a null account or auth code makes writing
     * fail.
     */
    @Element(name = "account")
    private String account;
    /**
     * Null omits the password element.
     */
    @Element(name = "password",required = false)
    private String password;
    @Element(name = "auth-type")
    private int type;
    /**
     * The autchCode field maps to the auth-code element.
     */
    @Element(name = "auth-code")
    private String autchCode;
    /**
     * Optional in the mapping, but as an int it is always written, as 0 when never set.
     */
    @Element(name = "ip-region-id", required = false)
    private int ipRegionId;

    public LoginReqContent() {
    }

    public LoginReqContent(String account, String password, int type, String autchCode, int ipRegionId) {
        this.account = account;
        this.password = password;
        this.type = type;
        this.autchCode = autchCode;
        this.ipRegionId = ipRegionId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAutchCode() {
        return autchCode;
    }

    public void setAutchCode(String autchCode) {
        this.autchCode = autchCode;
    }

    public int getIpRegionId() {
        return ipRegionId;
    }

    public void setIpRegionId(int ipRegionId) {
        this.ipRegionId = ipRegionId;
    }
}
