/*
 * XML content for changing an auth code: an old and a new code, an account id and a bencode flag,
 * all optional on read. The element names differ from the field names, so oldAuthCode is written
 * as old and newAuthCode as new. The three-argument constructor leaves bencode false, and because
 * it is a primitive it is always written, so that path sends bencode as false rather than leaving
 * it out.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class ModifyDevOuterAuthCode {
    @Element(name = "old", required = false)
    private String oldAuthCode;
    @Element(name = "new", required = false)
    private String newAuthCode;
    @Element(name = "acountid", required = false)
    private String acountid;
    @Element(name = "bencode", required = false)
    private boolean bencode;

    public ModifyDevOuterAuthCode() {
    }

    public ModifyDevOuterAuthCode(String oldAuthCode, String newAuthCode, String acountid) {
        this.oldAuthCode = oldAuthCode;
        this.newAuthCode = newAuthCode;
        this.acountid = acountid;
    }

    public ModifyDevOuterAuthCode(String oldAuthCode, String newAuthCode, String acountid, boolean bencode) {
        this.oldAuthCode = oldAuthCode;
        this.newAuthCode = newAuthCode;
        this.acountid = acountid;
        this.bencode = bencode;
    }

    public String getOldAuthCode() {
        return oldAuthCode;
    }

    public void setOldAuthCode(String oldAuthCode) {
        this.oldAuthCode = oldAuthCode;
    }

    public String getNewAuthCode() {
        return newAuthCode;
    }

    public void setNewAuthCode(String newAuthCode) {
        this.newAuthCode = newAuthCode;
    }

    public String getAcountid() {
        return acountid;
    }

    public void setAcountid(String acountid) {
        this.acountid = acountid;
    }

    public boolean isBencode() {
        return bencode;
    }

    public void setBencode(boolean bencode) {
        this.bencode = bencode;
    }
}
