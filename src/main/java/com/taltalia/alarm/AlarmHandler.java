/*
 * Defines the contract for an alarm source: loadAlarm returns alarm records as an RxJava
 * Observable, and subclasses also implement device and channel setters, save, lookup helpers,
 * state queries and teardown through stop and release. AlarmInfo is the record type emitted by
 * loadAlarm.
 */
package com.taltalia.alarm;

import com.taltalia.auth.base.BaseRequester;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

public abstract class AlarmHandler extends BaseRequester {

    /**
     * One alarm record read through getters; api is the only field with a setter, so handlers can
     * attach the AlarmApi they loaded with.
     */
    public static class AlarmInfo {
        private String deviceId;
        private int channel;
        /**
         * Starts at -1 rather than the int default 0, so a record whose type was never assigned
         * reports -1.
         */
        private int alarmType = -1;
        private String time;
        private String content;
        private String pictureUrl;
        private int level;
        private AlarmApi api;

        public String getDeviceId() {
            return deviceId;
        }

        public int getChannel() {
            return channel;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getLevel() {
            return level;
        }

        public AlarmApi getApi() {
            return api;
        }

        public void setApi(AlarmApi api) {
            this.api = api;
        }
    }

    /**
     * Subclasses decide how many AlarmInfo items are emitted and on which thread; callers receive
     * them by subscribing.
     */
    public abstract Observable<AlarmInfo> loadAlarm(AlarmApi api, int channel, String startTime);

    public abstract void setChannel(int channel);

    public abstract void setDeviceId(String deviceId);

    public abstract boolean isRunning();

    public abstract int indexOf(String content, int level);

    public abstract int parseCode(String picPath);

    public abstract void save(String deviceId, String content, String time, int level, int channel);

    public abstract void stop();

    public abstract boolean isEnabled();

    public abstract void release();
}
