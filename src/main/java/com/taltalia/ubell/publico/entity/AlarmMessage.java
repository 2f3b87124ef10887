/*
 * Gives the SDK alarm record the accessor names the message list reads: count is the channel
 * number, device name is the channel name, type is the event and state is the alarm state.
 */
package com.taltalia.ubell.publico.entity;

import com.taltalia.publico.entity.QvAlarmMsgItem;

/**
 * One alarm or call record of the message list: the SDK's QvAlarmMsgItem, with the section set to
 * the record's day as yyyyMMdd so records of one day share a list header, read under the names
 * the list uses.
 */
public class AlarmMessage extends QvAlarmMsgItem {

    public AlarmMessage(String id, String alarmId, String devId, int chNum, String chName, int event,
                        String time, int alarmState, String alarmInfo, int msgState, int msgSaveType,
                        int section, int sensorChannel, String sensorId, String sensorName) {
        // Passes every argument through in the same order; the two trailing parameters of the
        // super constructor are always null here.
        super(id, alarmId, devId, chNum, chName, event, time, alarmState, alarmInfo, msgState, msgSaveType,
                section, sensorChannel, sensorId, sensorName, null, null);
    }

    /**
     * The channel number, shown as the "(n)" badge.
     */
    public int getCount() {
        return getChNum();
    }

    /**
     * Returns the channel name; the record carries no separate device name.
     */
    public String getDeviceName() {
        return getChName();
    }

    /**
     * The event type: 19 a call, 2 a motion alarm.
     */
    public int getType() {
        return getEvent();
    }

    public int getState() {
        return getAlarmState();
    }
}
