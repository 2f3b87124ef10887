/*
 * Pairs an account name with a group id; the no-argument constructor leaves account null and
 * groupId 0, so code using it must fill both through the setters.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * An account name with the server group (region) it last logged in to.
 */
public class QvAccountInfo {
    private String account;
    private int groupId;

    public QvAccountInfo() {
    }

    public QvAccountInfo(String account, int groupId) {
        this.account = account;
        this.groupId = groupId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
