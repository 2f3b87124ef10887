/*
 * Holds PIR alarm settings that are set once in the constructor, plus a weekly schedule attached
 * later through setScheduleList.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * PIR (body heat) alarm settings with its weekly schedule; week runs 0 = Sunday to 6 = Saturday.
 */
public class QvDevicePIRConfigInfo {
    private boolean enable;
    private int sensitivity;
    private boolean linkRecord;
    /**
     * The constructor does not set this, so it stays null until setScheduleList is called, and a
     * caller reading it first must handle null.
     */
    private List<Schedule> scheduleList;

    /**
     * enable, sensitivity and linkRecord have no setters, so they cannot change after
     * construction.
     */
    public QvDevicePIRConfigInfo(boolean enable, int sensitivity, boolean linkRecord) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.linkRecord = linkRecord;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public boolean isLinkRecord() {
        return linkRecord;
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    /**
     * One schedule entry. start and end are kept as the strings set, and nothing checks that week
     * stays within 0 to 6 or that start comes before end.
     */
    public static class Schedule {
        private int week;
        private boolean enable;
        private String start;
        private String end;

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
