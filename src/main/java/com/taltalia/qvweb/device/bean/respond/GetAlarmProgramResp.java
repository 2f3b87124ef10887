/*
 * Parses the motion detection schedule reply into one object per XML level, ending in enabled,
 * start and end text for each weekday. Unlike the other replies, body and error are both optional,
 * so an envelope with no body parses to a null getBody() and a missing error reads as 0. Callers
 * must null-check every step from getBody() down to getTime(), since any level may be absent.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.alarm.motiondetection.schedule, the same tree that AlarmProgramScheduleContent
 * sends: content/channel/motiondetection/schedule/{monday..sunday}/time.
 */
@Root(name = "envelope", strict = false)
public class GetAlarmProgramResp {

    /**
     * Optional here, so even a bare envelope parses without error.
     */
    @Element(name = "body", required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Not required, so its absence can't be told from an explicit 0.
         */
        @Element(name = "error", required = false)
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
         * Held as a single object, not a list, so only one channel's schedule is represented.
         */
        @Element(name = "channel", required = false)
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        @Element(name = "motiondetection", required = false)
        private Motiondetection motiondetection;

        public Motiondetection getMotiondetection() {
            return motiondetection;
        }
    }

    @Root(name = "motiondetection", strict = false)
    public static class Motiondetection {
        @Element(name = "schedule", required = false)
        private Schedule schedule;

        public Schedule getSchedule() {
            return schedule;
        }
    }

    @Root(name = "schedule", strict = false)
    public static class Schedule {
        @Element(name = "monday", required = false)
        private Monday monday;
        @Element(name = "tuesday", required = false)
        private Tuesday tuesday;
        @Element(name = "wednesday", required = false)
        private Wednesday wednesday;
        @Element(name = "thursday", required = false)
        private Thursday thursday;
        @Element(name = "friday", required = false)
        private Friday friday;
        @Element(name = "saturday", required = false)
        private Saturday saturday;
        @Element(name = "sunday", required = false)
        private Sunday sunday;

        public Monday getMonday() {
            return monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }
    }

    /**
     * One day of the schedule; the weekday classes below differ only in their element name.
     */
    @Root(strict = false)
    public static class Day {
        /**
         * One <time> per day, so each day holds a single start-to-end window.
         */
        @Element(name = "time", required = false)
        private AlarmProgramTime time;

        public AlarmProgramTime getTime() {
            return time;
        }
    }

    /**
     * Adds nothing to Day; renaming or merging these would change the getter return types that
     * callers compile against.
     */
    public static class Monday extends Day {
    }

    public static class Tuesday extends Day {
    }

    public static class Wednesday extends Day {
    }

    public static class Thursday extends Day {
    }

    public static class Friday extends Day {
    }

    public static class Saturday extends Day {
    }

    public static class Sunday extends Day {
    }

    @Root(name = "time", strict = false)
    public static class AlarmProgramTime {
        /**
         * enabled, start and end stay strings; no boolean or time parsing happens here, so the
         * caller interprets whatever text the device sends.
         */
        @Element(name = "enabled", required = false)
        private String enabled;
        @Element(name = "start", required = false)
        private String start;
        @Element(name = "end", required = false)
        private String end;

        public String getEnabled() {
            return enabled;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
