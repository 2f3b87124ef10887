/*
 * Pairs an unread-apply count with a list of QvUser entries. Both are stored exactly as passed to
 * the constructor or setters, with no copying and no null check.
 */
package com.taltalia.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

public class QvFriendsInfo {
    private int unreadApply;
    private List<QvUser> userList;

    public QvFriendsInfo(int unreadApply, List<QvUser> userList) {
        this.unreadApply = unreadApply;
        this.userList = userList;
    }

    public int getUnreadApply() {
        return unreadApply;
    }

    public void setUnreadApply(int unreadApply) {
        this.unreadApply = unreadApply;
    }

    public List<QvUser> getUserList() {
        return userList;
    }

    public void setUserList(List<QvUser> userList) {
        this.userList = userList;
    }
}
