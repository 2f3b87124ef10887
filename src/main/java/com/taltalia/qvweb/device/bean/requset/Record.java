/*
 * Bean used as the record element by both GetRecordSessionContent and GetRecordMessageContent. It
 * holds six optional strings, each set one by one through its setter. There is no constructor that
 * takes values.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Record search parameters. A session search sets the filter fields; a page request sets only the
 * session id, so every element is optional and left out when null.
 */
@Root(name = "record")
public class Record {

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "filetype", required = false)
    private String fileType;

    @Element(name = "occurtype", required = false)
    private String occurType;

    /**
     * Channels is one string, not a list of elements, so any selection of several channels must
     * already be encoded in that single text.
     */
    @Element(name = "channels", required = false)
    private String channels;

    /**
     * Start and end times are plain strings with no format check here; whatever text the caller
     * sets is sent as it is.
     */
    @Element(name = "starttime", required = false)
    private String startTime;

    @Element(name = "endtime", required = false)
    private String endTime;

    public Record() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getOccurType() {
        return occurType;
    }

    public void setOccurType(String occurType) {
        this.occurType = occurType;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
