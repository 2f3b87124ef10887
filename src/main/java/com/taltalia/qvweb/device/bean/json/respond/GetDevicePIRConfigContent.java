/*
 * Read-only view of the PIR reply. It has top-level int flags, then a schedule list whose
 * ScheduleBean entries each carry a week string and a list of TimeBean sections with start, end
 * and enabled.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

/**
 * Reply content of "getPIRCfg"; flags come as 1/0, and each week day has its time sections.
 * Gson fills it from the keys named as the fields; a missing key leaves the field at its default.
 */
public class GetDevicePIRConfigContent {

    private int enabled;
    private int sensitivity;
    private int linkRecord;
    /**
     * Null when the key is missing, as each day's time list may also be, so check both before
     * looping.
     */
    private List<ScheduleBean> schedule;

    public int getEnabled() {
        return enabled;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getLinkRecord() {
        return linkRecord;
    }

    public List<ScheduleBean> getSchedule() {
        return schedule;
    }

    public static class ScheduleBean {

        private String week;
        private List<TimeBean> time;

        public String getWeek() {
            return week;
        }

        public List<TimeBean> getTime() {
            return time;
        }

        public static class TimeBean {

            /**
             * enabled reads 0 when absent, the same as a section sent as off.
             */
            private int enabled;
            private String start;
            private String end;

            public int getEnabled() {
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
}
