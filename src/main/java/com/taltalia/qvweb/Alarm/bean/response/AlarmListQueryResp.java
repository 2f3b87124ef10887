/*
 * Maps the alarm list reply. The envelope holds a required header and optional content; the
 * content holds paging counters and one record element, and the record holds the repeated alarm
 * entries, each of which may carry a sensor. Unlike the other alarm replies it declares its own
 * header instead of inheriting one. With strict set to false on every class, unknown elements do
 * not fail the parse.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import com.taltalia.qvweb.userauth.bean.response.RespHeader;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to the alarm list query: one page of alarms with the paging counters. Its header is read
 * through getRespHeader.
 */
@Root(name = "envelope", strict = false)
public class AlarmListQueryResp {

    /**
     * Required: a reply without a header element fails to parse.
     */
    @Element(name = "header")
    private RespHeader respHeader;

    /**
     * Null when the reply has no content.
     */
    @Element(name = "content", required = false)
    private Content content;

    public RespHeader getRespHeader() {
        return respHeader;
    }

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * A String like the request's maxid, so it can be handed back unchanged.
         */
        @Element(name = "maxid", required = false)
        private String maxid;

        /**
         * A missing element reads as 0.
         */
        @Element(name = "unreadcnt", required = false)
        private int unreadcnt;

        /**
         * The total is kept as text, not a number.
         */
        @Element(name = "totalcnt", required = false)
        private String totoalcnt;

        /**
         * Null when the element is absent, so a caller checks getRecord before reading
         * getAlarmList.
         */
        @Element(name = "record", required = false)
        private Record record;

        public String getMaxid() {
            return maxid;
        }

        public int getUnreadcnt() {
            return unreadcnt;
        }

        public String getTotoalcnt() {
            return totoalcnt;
        }

        public Record getRecord() {
            return record;
        }
    }

    /**
     * The alarms of the page; an empty page reads as an empty list.
     */
    @Root(name = "record", strict = false)
    public static class Record {
        /**
         * Inline: the alarm entries sit directly under record with no wrapper.
         */
        @ElementList(inline = true, entry = "alarm", required = false)
        private List<AlarmItem> alarmList = new ArrayList<>();

        public List<AlarmItem> getAlarmList() {
            return alarmList;
        }
    }

    /**
     * One alarm entry. Every field is optional; a missing String reads as null and a missing int
     * reads as 0, so 0 cannot be told apart from an absent value.
     */
    @Root(name = "alarm", strict = false)
    public static class AlarmItem {
        @Element(name = "id", required = false)
        private String id;

        @Element(name = "alarmid", required = false)
        private String alarmid;

        @Element(name = "devid", required = false)
        private String devid;

        @Element(name = "chno", required = false)
        private int chno;

        @Element(name = "chname", required = false)
        private String chname;

        @Element(name = "event", required = false)
        private int event;

        @Element(name = "time", required = false)
        private String time;

        @Element(name = "alarmstate", required = false)
        private int alarmstate;

        @Element(name = "alarminfo", required = false)
        private String alarminfo;

        @Element(name = "msgstate", required = false)
        private int msgstate;

        @Element(name = "msgsavetype", required = false)
        private int msgsavetype;

        /**
         * The nested sensor element; null when the alarm has none.
         */
        @Element(name = "sensor", required = false)
        private Sensor sensor;

        @Element(name = "source", required = false)
        private String source;

        @Element(name = "sourcename", required = false)
        private String sourceName;

        @Element(name = "resurl", required = false)
        private String resUrl;

        @Element(name = "subresurl", required = false)
        private String subResUrl;

        public String getId() {
            return id;
        }

        public String getAlarmid() {
            return alarmid;
        }

        public String getDevid() {
            return devid;
        }

        public int getChno() {
            return chno;
        }

        public String getChname() {
            return chname;
        }

        public int getEvent() {
            return event;
        }

        public String getTime() {
            return time;
        }

        public int getAlarmstate() {
            return alarmstate;
        }

        public String getAlarminfo() {
            return alarminfo;
        }

        public int getMsgstate() {
            return msgstate;
        }

        public int getMsgsavetype() {
            return msgsavetype;
        }

        public Sensor getSensor() {
            return sensor;
        }

        public String getSource() {
            return source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getResUrl() {
            return resUrl;
        }

        public String getSubResUrl() {
            return subResUrl;
        }
    }

    /**
     * The sensor on an alarm, with a channel number, an id and a name; a missing channel reads as
     * 0.
     */
    @Root(name = "sensor", strict = false)
    public static class Sensor {
        @Element(name = "channel", required = false)
        private int channel;

        @Element(name = "id", required = false)
        private String id;

        @Element(name = "name", required = false)
        private String name;

        public int getChannel() {
            return channel;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
