/*
 * Parses the time zone reply: a required body and error code, optional content, and a time block
 * with the zone and the current date-time. Both values stay strings, so the caller does any
 * parsing or conversion.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetTimeZoneResp {

    @Element(name = "body")
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * content is optional, so an error reply without it still parses.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;

        @Element(name = "content", required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Null when the device leaves out <time>; check it before calling getTimeZone().
         */
        @Element(name = "time", required = false)
        private Time time;

        public Time getTime() {
            return time;
        }
    }

    @Root(name = "time", strict = false)
    public static class Time {
        @Element(name = "timezone", required = false)
        private String timeZone;

        /**
         * Not parsed into a date type here, so a malformed value only shows up when a caller tries
         * to parse it.
         */
        @Element(name = "datetime", required = false)
        private String datetime;

        public String getTimeZone() {
            return timeZone;
        }

        public String getDatetime() {
            return datetime;
        }
    }
}
