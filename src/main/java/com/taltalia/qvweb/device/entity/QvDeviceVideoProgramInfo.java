/*
 * Mutable holder of one day's recording window, filled through setters.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One day of the recording schedule; day runs 1 = Monday to 7 = Sunday, type 1 = alarm
 * recording, 2 = full recording.
 */
public class QvDeviceVideoProgramInfo {
    /**
     * Days here count from Monday, whereas QvDeviceAlarmProgramInfo and the PIR schedule count
     * from Sunday, so mixing the two shifts every day by one.
     */
    private int day;
    private String startTime;
    private String endTime;
    /**
     * Stored as given; nothing checks that it is 1 or 2.
     */
    private int type;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
