/*
 * Holds the settings and results of one device listing: status, total count, page size, sort
 * order, search key, title and remark, plus the devices themselves.
 */
package com.taltalia.ubell.publico.entity;

import java.util.ArrayList;
import java.util.List;

public class DeviceListInfo {

    private String status;
    private int totalCount;
    private String title;
    private int pageSize;
    private String sortOrder;
    /**
     * Starts as an empty ArrayList rather than null, and no method in this class reassigns it.
     */
    private List<Device> devices = new ArrayList<>();
    private String searchKey;
    private String remark;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }

}
