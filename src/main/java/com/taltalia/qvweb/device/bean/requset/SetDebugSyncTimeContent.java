/*
 * Content with two required text elements, type and time, filled by the two-argument constructor.
 * Both must be non-null when the request is written, and no formatting is applied to the time
 * string here.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Debug time stamp: the step ("send" or "recv") and the app's local time of that step.
 */
@Root(name = "content")
public class SetDebugSyncTimeContent {

    @Element(name = "type")
    private String type;

    @Element(name = "time")
    private String time;

    public SetDebugSyncTimeContent() {
    }

    public SetDebugSyncTimeContent(String type, String time) {
        this.type = type;
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}
