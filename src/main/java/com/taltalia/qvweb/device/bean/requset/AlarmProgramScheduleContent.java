/*
 * Builds the nested XML content for setting a weekly schedule. The caller creates a Schedule and
 * fills any weekday with its Day subclass holding an AlarmProgramTime. That schedule is wrapped in
 * Motiondetection, then Channel, then set on the root. Channel, motiondetection, schedule, time
 * and enabled are required elements, so each of them must be non-null before serialization. Only
 * the weekdays and the start and end texts may stay null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Weekly motion alarm schedule:
 * content/channel/motiondetection/schedule/{monday..sunday}/time/{enabled,start,end}.
 * A day left null is not sent.
 */
@Root(name = "content")
public class AlarmProgramScheduleContent {

    /**
     * Required element: if channel is null the serializer throws instead of writing an empty
     * content, so setChannel must be called before the request is written.
     */
    @Element(name = "channel")
    private Channel channel;

    public AlarmProgramScheduleContent() {
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Root(name = "channel")
    public static class Channel {
        @Element(name = "motiondetection")
        private Motiondetection motiondetection;

        public Motiondetection getMotiondetection() {
            return motiondetection;
        }

        public void setMotiondetection(Motiondetection motiondetection) {
            this.motiondetection = motiondetection;
        }
    }

    @Root(name = "motiondetection")
    public static class Motiondetection {
        @Element(name = "schedule")
        private Schedule schedule;

        public Schedule getSchedule() {
            return schedule;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    @Root(name = "schedule")
    public static class Schedule {
        /**
         * Each weekday field has its own subclass type, so a day can only be assigned through its
         * matching setter; setMonday takes a Monday, and a Tuesday bean cannot end up under the
         * monday element.
         */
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

        /**
         * The schedule has only setters and no getters, so this class is used to build the
         * outgoing document, not to read one back.
         */
        public void setMonday(Monday monday) {
            this.monday = monday;
        }

        public void setTuesday(Tuesday tuesday) {
            this.tuesday = tuesday;
        }

        public void setWednesday(Wednesday wednesday) {
            this.wednesday = wednesday;
        }

        public void setThursday(Thursday thursday) {
            this.thursday = thursday;
        }

        public void setFriday(Friday friday) {
            this.friday = friday;
        }

        public void setSaturday(Saturday saturday) {
            this.saturday = saturday;
        }

        public void setSunday(Sunday sunday) {
            this.sunday = sunday;
        }
    }

    /**
     * One day of the schedule; the weekday classes below differ only in their element name.
     */
    public static class Day {
        /**
         * Required: a day placed in the schedule must carry a time or writing fails. To leave a
         * day out, keep its weekday field null rather than setting an empty Day.
         */
        @Element(name = "time")
        private AlarmProgramTime time;

        public AlarmProgramTime getTime() {
            return time;
        }

        public void setTime(AlarmProgramTime time) {
            this.time = time;
        }
    }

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

    /**
     * enabled is the text "true" or "false"; start and end are the times the app holds.
     */
    @Root(name = "time")
    public static class AlarmProgramTime {
        /**
         * Required and written as plain text. Start and end are optional, so a day can be sent
         * with only its enabled flag when both times are null.
         */
        @Element(name = "enabled")
        private String enabled;
        @Element(name = "start", required = false)
        private String start;
        @Element(name = "end", required = false)
        private String end;

        /**
         * Leaves enabled null, and a write then fails because enabled is required; build request
         * values with the three-argument constructor.
         */
        public AlarmProgramTime() {
        }

        /**
         * Arguments are taken in the order enabled, start, end. For example, ("false", null, null)
         * writes only the enabled element for that day.
         */
        public AlarmProgramTime(String enabled, String start, String end) {
            this.enabled = enabled;
            this.start = start;
            this.end = end;
        }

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
