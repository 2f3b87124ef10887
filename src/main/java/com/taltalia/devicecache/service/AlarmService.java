/*
 * Declares the alarm operations: reading and setting a device's alarm status for a channel id,
 * paging alarm messages by time range and type, marking records read, and deleting single or
 * multiple alarms. Every method returns void and reports through a listener.
 */
package com.taltalia.devicecache.service;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

public interface AlarmService {
    void getAlarmStatus(String devId, boolean isBattery, Integer channelId, LoadListener<QvAlarmStatus> listener);

    void setAlarmStatus(QvDevice device, boolean isSet, Integer channelId, QvAlarmStatus alarmStatus, SimpleLoadListener listener);

    void getAlarmMessages(String deviceId, int pageIndex, int pageSize, String startTime, String endTime, String alarmType, LoadListener<QvAlarmMsg> listener);

    void setRecordsRead(int type, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener);

    void deleteAlarm(String deviceId, String alarmType, String alarmId, SimpleLoadListener listener);

    void deleteAlarms(List<String> alarmIds, SimpleLoadListener listener);
}
