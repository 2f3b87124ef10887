/*
 * Implements AlarmService as a singleton that forwards each alarm operation to QvAlarmCore and
 * keeps no state between calls. Queries hand the core's result to RequestHelper.subscribeResult,
 * which delivers it to a LoadListener. Settings writes, deletions and read-state updates go
 * through subscribeCode, so their listener receives only a status code.
 */
package com.taltalia.auth.impl;

import com.taltalia.devicecache.RequestHelper;
import com.taltalia.devicecache.service.AlarmService;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

/**
 * 报警信息仓库
 */
public class AlarmRepositoryImpl implements AlarmService {
    private AlarmRepositoryImpl() {}

    /**
     * The holder defers building the instance until getInstance first runs, and JVM class
     * initialization creates it exactly once.
     */
    private static class AlarmHolder {
        private static final AlarmRepositoryImpl INSTANCE = new AlarmRepositoryImpl();
    }

    public static AlarmRepositoryImpl getInstance() {
        return AlarmHolder.INSTANCE;
    }

    @Override
    public void getAlarmMessages(String umid, int pageIndex, int pageSize, String timeStart, String timeEnd,
                                 String alarmTypeID, LoadListener<QvAlarmMsg> listener) {
        RequestHelper.subscribeResult(listener, QvAlarmCore.getInstance().queryAlarmInfo(umid, pageIndex, pageSize, timeStart, timeEnd, alarmTypeID));
    }

    @Override
    public void getAlarmStatus(String umid, boolean isShareDevice, Integer channel, LoadListener<QvAlarmStatus> listener) {
        RequestHelper.subscribeResult(listener, QvAlarmCore.getInstance().queryAlarmSettings(umid, isShareDevice, channel));
    }

    @Override
    public void setAlarmStatus(QvDevice device, boolean isShareDevice, Integer channel, QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        // Writes the share flag into the caller's QvAlarmStatus before sending, so the passed
        // object is changed as a side effect.
        alarmStatus.setIfShare(isShareDevice);
        RequestHelper.subscribeCode(listener, QvAlarmCore.getInstance().setAlarmPush(device.getUmid(), device.getHsDeviceInfo(), channel, alarmStatus));
    }

    @Override
    public void deleteAlarms(List<String> list, SimpleLoadListener listener) {
        RequestHelper.subscribeCode(listener, QvAlarmCore.getInstance().deleteAlarmList(list));
    }

    @Override
    public void deleteAlarm(String umid, String alarmID, String alarmTime, SimpleLoadListener listener) {
        // Deletes a single record identified by umid, alarm ID and time, unlike deleteAlarms,
        // which takes a list of strings.
        RequestHelper.subscribeCode(listener, QvAlarmCore.getInstance().delAlarmList(umid, alarmID, alarmTime));
    }

    @Override
    public void setRecordsRead(int recordState, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener) {
        RequestHelper.subscribeCode(listener, QvAlarmCore.getInstance().alarmSetRecordState(recordState, records));
    }
}
