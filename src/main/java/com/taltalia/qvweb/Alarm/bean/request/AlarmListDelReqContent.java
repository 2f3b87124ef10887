/*
 * Content for deleting alarms by filter, built by AlarmRequestHelper.getDelAlarmListReq(deviceId,
 * eventType, day).
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Deletes the alarms of a device, of an event type and of a day; an empty value does not filter.
 */
@Root(name = "content", strict = false)
public class AlarmListDelReqContent {

    /**
     * All three fields are optional, so a null value writes no element.
     */
    @Element(name = "devid", required = false)
    private String devid;

    @Element(name = "event", required = false)
    private String event;

    @Element(name = "day", required = false)
    private String day;

    /**
     * A no-argument constructor lets Simple XML create the bean by reflection.
     */
    public AlarmListDelReqContent() {
    }

    public AlarmListDelReqContent(String devid, String event, String day) {
        this.devid = devid;
        this.event = event;
        this.day = day;
    }
}
