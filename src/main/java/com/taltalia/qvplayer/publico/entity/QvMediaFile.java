package com.taltalia.qvplayer.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;

import java.io.Serializable;

public class QvMediaFile implements Serializable {
    /**
     * isVideo compares mediaType against MEDIA_TYPE_MEDIA, so MEDIA_TYPE_PIC and any other value
     * count as not video.
     */
    public static final int MEDIA_TYPE_MEDIA = 0x01;
    public static final int MEDIA_TYPE_PIC = 0x02;
    //用于本地文件搜索、云存储搜索的文件路径
    private String url="";
    /**
     * Holds the url's loopback port when the url has one. Otherwise it holds whatever setPort last
     * stored, which is 0 by default.
     */
    private int port;
    //搜索起始时间
    private QvDateTime startTime;
    //搜索结束时间
    private QvDateTime endTime;
    //搜索到的文件大小
    private long fileSize;

    //媒体类型
    private short mediaType;

    //云存储的码流 0-主 1-辅
    private short streamType;

    //CH
    private int chNo;

    //文件名
    private String fileName;
    //录制类型
    private int recordType;
    //帧率
    private int videoFrameRate;
    //保存的文件名称
    private String saveFileName;
    //云存储
    private String cloudSubPath;
    private String cloudResId;

    private String describe;

    //下载的文件句柄
    private long fd;

    public int getPort() {
        if (!TextUtils.isEmpty(url) && url.contains("/mode=file") && url.contains("@127.0.0.1:"))
            port = Integer.parseInt(url.substring(url.indexOf("@127.0.0.1:"), url.indexOf("/mode=file")).split(":")[1]);
        return port;
    }

    public void setPort(int port) {
        if (this.port != port && !TextUtils.isEmpty(url) && url.contains("/mode=file") && url.contains("@127.0.0.1:")) {
            String s = url.substring(url.indexOf("@127.0.0.1:"), url.indexOf("/mode=file"));
            url = url.replace(s, "@127.0.0.1:" + port);
        }
        this.port = port;
    }

    public QvMediaFile() {
    }

    public void resetConnectInfo(String userName, String pwd, String host, int port) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.i("url is null");
            return;
        }
        String lastUrl = "";
        try {
            // A url with no "/" makes substring(-1) throw. That exception is logged, and url keeps
            // its old value because the assignment below never runs.
            lastUrl = url.substring(url.lastIndexOf("/"));
            url = "quii://" + userName + ":" + pwd + "@" + host + ":" + port + lastUrl;
        } catch (Exception e) {
            LogUtil.e(e.toString() + " url = " + url);
        }
    }

    public String getUrl() {
        // setUrl accepts null, so the null check is repeated on each read.
        if (url == null) {
            url = "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFd() {
        return fd;
    }

    public void setFd(long fd) {
        this.fd = fd;
    }

    public QvDateTime getStartTime() {
        // setStartTime(null) makes the next read create and store a fresh QvDateTime. getEndTime
        // works the same way.
        if (startTime == null)
            startTime = new QvDateTime();
        return startTime;
    }

    public void setStartTime(QvDateTime startTime) {
        this.startTime = startTime;
    }

    public QvDateTime getEndTime() {
        if (endTime == null)
            endTime = new QvDateTime();
        return endTime;

    }

    public void setEndTime(QvDateTime endTime) {
        this.endTime = endTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public short getMediaType() {
        return mediaType;
    }

    public void setMediaType(short mediaType) {
        this.mediaType = mediaType;
    }

    public short getStreamType() {
        return streamType;
    }

    public void setStreamType(short streamType) {
        this.streamType = streamType;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public String getFileName() {
        if (fileName == null)
            fileName = "";
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public String getSaveFileName() {
        if (saveFileName == null)
            saveFileName = "";
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    /**
     * Only mediaType 1 is a video. Type 2 and the default 0 both return false.
     */
    public boolean isVideo() {
        return mediaType == MEDIA_TYPE_MEDIA;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCloudSubPath() {
        return cloudSubPath;
    }

    public void setCloudSubPath(String cloudSubPath) {
        this.cloudSubPath = cloudSubPath;
    }

    public String getCloudResId() {
        return cloudResId;
    }

    public void setCloudResId(String cloudResId) {
        this.cloudResId = cloudResId;
    }
}
