/*
 * Edits a device's alarm flags as numbered entries of a QvAlarmStatus built from a packed long
 * detail. save() then writes the detail back to the device and calls update().
 */
package com.taltalia.ubell.device.manage.bean;

import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.ubell.publico.entity.Device;

public class AlarmSettings {

    private Device device;
    private QvAlarmStatus alarmStatus;

    public AlarmSettings(Device dev, long detail) {
        device = dev;
        alarmStatus = new QvAlarmStatus(detail, false, true);
    }

    public boolean isSoundAlarm() {
        return alarmStatus.getStatus(19);
    }

    public void setSoundAlarm(boolean enable) {
        // Turning the sound alarm on or off sets both entry 19 and entry 20, but isSoundAlarm
        // reads only entry 19.
        alarmStatus.setStatus(19, enable);
        alarmStatus.setStatus(20, enable);
    }

    public boolean isMotionAlarm() {
        return alarmStatus.getStatus(2);
    }

    public void setMotionAlarm(boolean enable) {
        alarmStatus.setStatus(2, enable);
    }

    public void resetStatus(long detail) {
        alarmStatus = new QvAlarmStatus(detail, false, true);
    }

    public long getDetail() {
        return alarmStatus.getDetail();
    }

    public void save() {
        // When the device is null, save() does nothing and the new detail is not stored anywhere.
        if (device != null) {
            device.setAlarmState(alarmStatus.getDetail());
            device.update();
        }
    }

    /**
     * The copy shares the same device but gets its own status object built from the current
     * detail, so editing the copy does not change this one.
     */
    public AlarmSettings copy() {
        return new AlarmSettings(device, alarmStatus.getDetail());
    }

    public QvAlarmStatus getAlarmStatus() {
        return alarmStatus;
    }
}
