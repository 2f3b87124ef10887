/*
 * Content for setting the device time: a required time element holding optional timezone, datetime
 * and dstset children. The caller builds a Time from the zone and date-time strings, optionally
 * attaches a Dstset, and passes the Time to the constructor.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Time settings: zone, device date-time and daylight-saving block, each left out when null.
 */
@Root(name = "content")
public class SetTimeZoneContent {

    /**
     * Required: a null time makes serialization fail, so always pass a Time even when only one
     * child is set.
     */
    @Element(name = "time")
    private Time time;

    public SetTimeZoneContent() {
    }

    public SetTimeZoneContent(Time time) {
        this.time = time;
    }

    public Time getTime() {
        return time;
    }

    @Root(name = "time")
    public static class Time {

        @Element(name = "timezone", required = false)
        private String timeZone;

        @Element(name = "datetime", required = false)
        private String datetime;

        @Element(name = "dstset", required = false)
        private Dstset dstset;

        public Time() {
        }

        /**
         * Sets the zone and date-time only. Dstset stays null and is omitted unless setDstset is
         * called afterwards.
         */
        public Time(String timeZone, String datetime) {
            this.timeZone = timeZone;
            this.datetime = datetime;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getDatetime() {
            return datetime;
        }

        public Dstset getDstset() {
            return dstset;
        }

        public void setDstset(Dstset dstset) {
            this.dstset = dstset;
        }
    }

    /**
     * Daylight-saving block, handed in whole by the caller.
     */
    @Root(name = "dstset")
    public static class Dstset {

        /**
         * Declares no fields, so an instance set on Time writes as an empty dstset element.
         */
        public Dstset() {
        }
    }
}
