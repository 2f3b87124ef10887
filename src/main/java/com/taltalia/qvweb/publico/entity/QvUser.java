/*
 * Mutable bean for one user-server account, in which every field starts as null or 0 and is set
 * one at a time through the setters. The same type serves the signed-in user, with password, token
 * and expiry, and list entries such as friends or share targets, with memo name, powers, weekdays
 * and periods. Code reading an instance must therefore expect the fields that belong to the other
 * use to be null or 0. Nothing in the class checks, converts or links fields. Each setter stores
 * its argument as given, and each getter returns it unchanged.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * An account of the user server: the signed-in user, or a friend / share target built from a list
 * reply. Only the fields set from requests and replies are kept.
 */
public class QvUser {
    private String id;
    private String account;
    /**
     * Stored exactly as set; this class neither encodes nor clears it.
     */
    private String pwd;
    /**
     * Login type, sent as auth-type in the login request.
     */
    private int type;
    private String authCode;
    private String authType;
    private String nick;
    private String token;
    /**
     * Kept as text exactly as set; nothing here parses it or compares it with the clock.
     */
    private String expire;
    private String realName;
    private String email;
    private String mobile;
    private String memoName;
    /**
     * An int, so an unset status reads as 0 and cannot be told apart from a status of 0.
     */
    private int status;
    private String avatar;
    private String msg;
    /**
     * powers, weekdays and periods are kept as the raw strings given, and no parsing or checking
     * of their format happens in this class.
     */
    private String powers;
    private String weekdays;
    private String periods;
    /**
     * An int like status: an instance never given a value reads 0.
     */
    private int isRead;
    private int ipRegionId;
    private int shareState;

    public QvUser() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIpRegionId(int ipRegionId) {
        this.ipRegionId = ipRegionId;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }
}
