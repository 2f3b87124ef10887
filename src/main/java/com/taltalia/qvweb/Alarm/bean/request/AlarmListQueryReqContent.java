/*
 * Content of the alarm list query, built by AlarmRequestHelper.getQueryAlarmListReq. Paging fields
 * and filters map one-to-one to XML elements. Optional fields are left out when null, while the
 * two page counters are always written.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of the account's alarms, newest first, below maxid, filtered by devices, event types
 * and a time range (empty values and null entries do not filter).
 */
@Root(name = "content", strict = false)
public class AlarmListQueryReqContent {

    /**
     * A String, like the maxid in the reply, so a value read from one reply can be passed back
     * unchanged.
     */
    @Element(name = "maxid", required = false)
    private String maxid;

    /**
     * Primitive and required, so pagenum is always written, even when it is 0.
     */
    @Element(name = "pagenum")
    private int pagenum;

    @Element(name = "pagelinenum")
    private int pagelinenum;

    /**
     * Inline lists: each device id and each event type becomes its own repeated element under
     * content. A null list writes nothing.
     */
    @ElementList(inline = true, entry = "devid", required = false)
    private List<String> devids;

    @ElementList(inline = true, entry = "event", required = false)
    private List<String> events;

    @Element(name = "begintime", required = false)
    private String begintime;

    @Element(name = "endtime", required = false)
    private String endtime;

    public AlarmListQueryReqContent() {
    }

    /**
     * Keeps the caller's list objects as passed; a change to a list before serialisation shows up
     * in the request.
     */
    public AlarmListQueryReqContent(String maxid, int pagenum, int pagelinenum, List<String> devids,
                                    List<String> events, String begintime, String endtime) {
        this.maxid = maxid;
        this.pagenum = pagenum;
        this.pagelinenum = pagelinenum;
        this.devids = devids;
        this.events = events;
        this.begintime = begintime;
        this.endtime = endtime;
    }
}
