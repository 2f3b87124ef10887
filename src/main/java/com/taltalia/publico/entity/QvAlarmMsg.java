/*
 * Carries one page of alarm messages together with counters for the whole set: an unread count
 * kept as an int, and a total count and highest id kept as strings.
 */
package com.taltalia.publico.entity;

import java.util.ArrayList;
import java.util.List;

public class QvAlarmMsg {
    private int unreadCnt;
    private String totalCnt;
    private String maxId;
    /**
     * Starts as an empty list so getList on a default instance is never null, but the constructor
     * and setList store the given reference as is, null included.
     */
    private List<QvAlarmMsgItem> list = new ArrayList<>();

    public QvAlarmMsg() {
    }

    public QvAlarmMsg(int unreadCnt, String totalCnt, String maxId, List<QvAlarmMsgItem> list) {
        this.unreadCnt = unreadCnt;
        this.totalCnt = totalCnt;
        this.maxId = maxId;
        this.list = list;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public List<QvAlarmMsgItem> getList() {
        return list;
    }

    public void setList(List<QvAlarmMsgItem> list) {
        this.list = list;
    }
}
