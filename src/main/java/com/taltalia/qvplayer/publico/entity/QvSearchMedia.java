/*
 * Holds one search's parameters, the files it found, a count and a uid. getFileList creates and
 * stores an empty list when none is set, so later callers share that list. count is a separate
 * field, not derived from the list's size.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QvSearchMedia implements Serializable {
    //文件搜索到后的文件列表和搜索条件
    private QvSearchParam searchParam;
    private List<QvMediaFile> fileList;
    //搜索到的文件数量
    private int count;
    //唯一标识文件列表的成员
    private String uid;

    public QvSearchParam getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(QvSearchParam searchParam) {
        this.searchParam = searchParam;
    }

    public List<QvMediaFile> getFileList() {
        if (fileList == null)
            fileList = new ArrayList<>();
        return fileList;
    }

    public void setFileList(List<QvMediaFile> fileList) {
        this.fileList = fileList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
