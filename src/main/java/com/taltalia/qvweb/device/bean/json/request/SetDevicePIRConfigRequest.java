/*
 * Builds the nested PIR settings payload. Content holds the enabled, sensitivity and record-link
 * flags, plus a schedule list with one ScheduleBean per week day, each holding its list of
 * TimeBean sections. Gson writes every int as a number and every list as an array. The shape
 * mirrors the reply read by GetDevicePIRConfigContent, with a section string added to each time
 * entry.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Sets the PIR detection: flags as 1/0, and one time section per week day.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class SetDevicePIRConfigRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            private int enabled;
            private int sensitivity;
            /**
             * linkRecord keeps its camel case key, unlike the lower-case keys of most other
             * requests, because Gson uses field names as they stand.
             */
            private int linkRecord;
            private List<ScheduleBean> schedule;

            public void setEnabled(int enabled) {
                this.enabled = enabled;
            }

            public void setSensitivity(int sensitivity) {
                this.sensitivity = sensitivity;
            }

            public void setLinkRecord(int linkRecord) {
                this.linkRecord = linkRecord;
            }

            public void setSchedule(List<ScheduleBean> schedule) {
                this.schedule = schedule;
            }

            public static class ScheduleBean {

                /**
                 * week is sent as the given string, and no day name or order is checked here.
                 */
                private String week;
                private List<TimeBean> time;

                public void setWeek(String week) {
                    this.week = week;
                }

                public void setTime(List<TimeBean> time) {
                    this.time = time;
                }

                public static class TimeBean {

                    private int enabled;
                    /**
                     * section has no counterpart in the reply's TimeBean, so the caller must
                     * supply it when turning sections that were read into a request.
                     */
                    private String section;
                    private String start;
                    private String end;

                    public void setEnabled(int enabled) {
                        this.enabled = enabled;
                    }

                    public void setSection(String section) {
                        this.section = section;
                    }

                    public void setStart(String start) {
                        this.start = start;
                    }

                    public void setEnd(String end) {
                        this.end = end;
                    }
                }
            }
        }
    }
}
