/*
 * Plain search criteria with public fields. The two times default to empty QvDateTime instances
 * rather than null.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

/**
 * Criteria of a recording search: channel, media type, record type, stream and time range.
 */
public class QvSearchParam implements Serializable {
    //通道号，从 0 开始
    public int chNo;
    //媒体类型
    public int mediaType;
    //录制类型
    public int recordType;
    //码流类型
    public int streamType;
    //搜索起始时间
    public QvDateTime startTime = new QvDateTime();
    //搜索结束时间
    public QvDateTime endTime = new QvDateTime();

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        // Prints the times through QvDateTime.toString, so default times show with every field as
        // zero.
        return "QvSearchParam{chNo=" + chNo + ", mediaType=" + mediaType + ", recordType=" + recordType
                + ", streamType=" + streamType + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
