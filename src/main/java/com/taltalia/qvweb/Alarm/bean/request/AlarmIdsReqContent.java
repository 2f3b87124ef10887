/*
 * Serialises an alarm-id list as the content of an alarm request; AlarmRequestHelper uses it for
 * both deletion and the read mark.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Names alarms by id (to delete them or mark them read).
 */
@Root(name = "content", strict = false)
public class AlarmIdsReqContent {

    /**
     * Inline with entry alarmid: each id becomes a sibling alarmid element directly under content,
     * with no wrapper. A null list writes nothing.
     */
    @ElementList(inline = true, entry = "alarmid", required = false)
    private List<String> alarmIds;

    public AlarmIdsReqContent() {
    }

    public AlarmIdsReqContent(List<String> alarmIds) {
        this.alarmIds = alarmIds;
    }
}
