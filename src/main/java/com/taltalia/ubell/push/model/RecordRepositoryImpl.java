/*
 * Stores an alarm as a DeviceConfig row of type 0, putting the cid in name, the channel in status
 * and the alarm id in address, then calling save.
 */
package com.taltalia.ubell.push.model;

import com.velvelix.mvpart.core.BaseModel;
import com.taltalia.ubell.publico.entity.DeviceConfig;
import com.taltalia.ubell.push.contract.PushContract;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

public class RecordRepositoryImpl extends BaseModel implements PushContract.RecordRepository {

    @Override
    public void saveRecord(AlarmMessageInfo alarmRecordInfo) {
        // There is no null check here, so a null record throws NullPointerException, unlike
        // PushNotifier.saveAlarmRecord.
        DeviceConfig deviceConfig = new DeviceConfig();
        deviceConfig.setType(0);
        deviceConfig.setName(alarmRecordInfo.getCid());
        deviceConfig.setStatus(alarmRecordInfo.getChannel());
        deviceConfig.setAddress(alarmRecordInfo.getAlarmId());
        deviceConfig.save();
    }
}
