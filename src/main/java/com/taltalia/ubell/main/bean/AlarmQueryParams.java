/*
 * Holds three string filters, the alarm type and the start and end time, which are readable only
 * through getters; no code in the class assigns them after their empty initial values.
 */
package com.taltalia.ubell.main.bean;

/**
 * Filters of the alarm list query and of clearing the list. MessageListModel passes them in the
 * order device, event type, day; each stays empty, so every alarm of the account is matched.
 */
public class AlarmQueryParams {
    private String alarmType = "";
    private String startTime = "";
    private String endTime = "";

    public String getAlarmType() {
        return alarmType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
