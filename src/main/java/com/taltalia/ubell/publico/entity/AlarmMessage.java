package com.taltalia.ubell.publico.entity;

/**
 * One alarm or call record of the message list, built from a QvAlarmMsgItem. The section is the
 * record's day as yyyyMMdd, so records of one day share a list header.
 */
public class AlarmMessage {
    private String id;
    private String alarmId;
    private String devId;
    private int chNum;
    private String chName;
    private int event;
    private String time;
    private int alarmState;
    private String alarmInfo;
    private int msgState;
    private int msgSaveType;
    private int section;
    private int sensorChannel;
    private String sensorId;
    private String sensorName;

    public AlarmMessage(String id, String alarmId, String devId, int chNum, String chName, int event,
                        String time, int alarmState, String alarmInfo, int msgState, int msgSaveType,
                        int section, int sensorChannel, String sensorId, String sensorName) {
        this.id = id;
        this.alarmId = alarmId;
        this.devId = devId;
        this.chNum = chNum;
        this.chName = chName;
        this.event = event;
        this.time = time;
        this.alarmState = alarmState;
        this.alarmInfo = alarmInfo;
        this.msgState = msgState;
        this.msgSaveType = msgSaveType;
        this.section = section;
        this.sensorChannel = sensorChannel;
        this.sensorId = sensorId;
        this.sensorName = sensorName;
    }

    public String getId() {
        return id;
    }

    /**
     * The channel number, shown as the "(n)" badge.
     */
    public int getCount() {
        return chNum;
    }

    public String getDeviceName() {
        return chName;
    }

    public String getTime() {
        return time;
    }

    /**
     * The event type: 19 a call, 2 a motion alarm.
     */
    public int getType() {
        return event;
    }

    public int getState() {
        return alarmState;
    }

    public int getSection() {
        return section;
    }
}
