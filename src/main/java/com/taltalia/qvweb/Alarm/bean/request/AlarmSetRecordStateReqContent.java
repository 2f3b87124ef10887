/*
 * Content that sets one state on a list of alarm records, built by
 * AlarmRequestHelper.setRecordState.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Sets the state of alarm records, each named by the push id (cid) it was pushed to and its
 * alarm id.
 */
@Root(name = "content", strict = false)
public class AlarmSetRecordStateReqContent {

    /**
     * Always written and applied to every record in the list.
     */
    @Element(name = "state")
    private int state;

    /**
     * Inline: each Record becomes a repeated record element under content. A null list writes
     * nothing.
     */
    @ElementList(inline = true, entry = "record", required = false)
    private List<Record> records;

    public AlarmSetRecordStateReqContent() {
    }

    public AlarmSetRecordStateReqContent(int state, List<Record> records) {
        this.state = state;
        this.records = records;
    }

    @Root(name = "record", strict = false)
    public static class Record {
        @Element(name = "cid", required = false)
        private String cid;

        @Element(name = "alarmid", required = false)
        private String alarmid;

        public Record() {
        }

        public Record(String cid, String alarmid) {
            this.cid = cid;
            this.alarmid = alarmid;
        }
    }
}
