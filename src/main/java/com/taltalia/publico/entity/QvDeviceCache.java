/*
 * Serializable value holder for one device's cached connection details: uid, password, data
 * encryption key, password-expiry text, protocol type, ability text and auth code. The constructor
 * sets all seven fields together, each has a plain getter and setter, and equals and toString
 * cover all seven.
 */
package com.taltalia.publico.entity;

import java.io.Serializable;

public class QvDeviceCache implements Serializable {

    /**
     * A fixed stream identifier keeps previously serialized caches loadable after recompiling, as
     * long as the fields stay compatible; changing it makes those caches fail to load.
     */
    private static final long serialVersionUID = 7925613850309593782L;
    private String uid;
    private String password;
    private String dataEncodeKey;//数据加密秘钥
    /**
     * Kept as text; this class does not parse or check it.
     */
    private String passwordExpired; //密码过期
    private int protocolType;
    private String abilityInfo;
    private String authCode;

    public QvDeviceCache(String uid, String password, String dataEncodeKey, String passwordExpired, int protocolType, String abilityInfo, String authCode) {
        this.uid = uid;
        this.password = password;
        this.dataEncodeKey = dataEncodeKey;
        this.passwordExpired = passwordExpired;
        this.protocolType = protocolType;
        this.abilityInfo = abilityInfo;
        this.authCode = authCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public void setAbilityInfo(String abilityInfo) {
        this.abilityInfo = abilityInfo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Two caches are equal only when they have the same runtime class and every field matches; a
     * null field matches only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QvDeviceCache that = (QvDeviceCache) o;
        // protocolType is boxed to Integer here, so it is compared by value through
        // Integer.equals, not by reference.
        return equals(uid, that.uid)
                && equals(password, that.password)
                && equals(dataEncodeKey, that.dataEncodeKey)
                && equals(protocolType, that.protocolType)
                && equals(passwordExpired, that.passwordExpired)
                && equals(abilityInfo, that.abilityInfo)
                && equals(authCode, that.authCode);
    }

    /**
     * The same reference, including two nulls, counts as equal; otherwise lhs.equals(rhs) decides,
     * and a null lhs against a non-null rhs gives false.
     */
    private static boolean equals(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    @Override
    public String toString() {
        return "QvDeviceCache{" +
                "uid='" + uid + '\'' +
                ", password='" + password + '\'' +
                ", dataEncodeKey='" + dataEncodeKey + '\'' +
                ", passwordExpired='" + passwordExpired + '\'' +
                ", protocolType=" + protocolType +
                ", abilityInfo=" + abilityInfo +
                ", authCode=" + authCode +
                '}';
    }
}
