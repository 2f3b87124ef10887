/*
 * Provides a do-nothing AlarmHandler: setters, save, stop and release are empty, and the queries
 * return fixed values (not running, enabled, index -1, code 0).
 */
package com.taltalia.alarm;

import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

public class DefaultAlarmHandler extends AlarmHandler {

    @Override
    public Observable<AlarmInfo> loadAlarm(AlarmApi api, int channel, String startTime) {
        // channel and startTime are ignored; only api is set, so the other getters return null, 0
        // or -1.
        AlarmInfo info = new AlarmInfo();
        info.setApi(api);
        // Emits this single record and then completes.
        return Observable.just(info);
    }

    @Override
    public int indexOf(String content, int level) {
        return -1;
    }

    @Override
    public void setChannel(int channel) {

    }

    @Override
    public void setDeviceId(String deviceId) {

    }

    @Override
    public void save(String deviceId, String content, String time, int level, int channel) {

    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public int parseCode(String picPath) {
        return 0;
    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void release() {

    }
}
