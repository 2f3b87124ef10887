/*
 * Content of the test-alarm request, built by AlarmRequestHelper.sendTestMessage.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks the alarm server to push a test alarm for a device.
 */
@Root(name = "content", strict = false)
public class AlarmTestMessageReqContent {

    @Element(name = "devid", required = false)
    private String devid;

    @Element(name = "time", required = false)
    private String time;

    /**
     * alarmid and event are primitives, so both are always sent; devid and time are left out when
     * null.
     */
    @Element(name = "alarmid")
    private int alarmid;

    @Element(name = "event")
    private int event;

    public AlarmTestMessageReqContent() {
    }

    public AlarmTestMessageReqContent(String devid, String time, int alarmid, int event) {
        this.devid = devid;
        this.time = time;
        this.alarmid = alarmid;
        this.event = event;
    }
}
