/*
 * Plain holder for one day's motion alarm window, filled through setters and read back through
 * getters.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One day of the motion alarm schedule; day runs 0 = Sunday to 6 = Saturday.
 */
public class QvDeviceAlarmProgramInfo {
    /**
     * Nothing here checks that day stays within 0 to 6.
     */
    private int day;
    private boolean enabled;
    /**
     * Start and end are kept as strings in whatever form they were set, and no order between them
     * is enforced.
     */
    private String startTime;
    private String endTime;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
}
