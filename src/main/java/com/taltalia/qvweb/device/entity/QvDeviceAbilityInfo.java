/*
 * Holds a device's capability description as a tree of plain mutable objects: the outer class
 * keeps one reference per capability group, and each static nested class holds int values for that
 * group, with Record also holding two sub-objects. No method computes anything; each one reads or
 * writes a single field. Int fields read 0 and object fields read null until a setter runs, so a
 * caller walking the tree, as in getRecord().getEventGroup().getMotionDetection(), must check each
 * level for null. Each getX/setX pair follows the JavaBeans pattern, so bean-based mapping sees
 * property names equal to the field names.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceAbilityInfo {

    /**
     * Inside this class the simple name Optional means the nested class declared below, not
     * java.util.Optional; code here that needs the library type must write its qualified name.
     */
    private Optional optional;
    private Snap snap;
    private TalkIn talkIn;
    private TalkOut talkOut;
    private AlarmLink alarmLink;
    private Time time;
    /**
     * Record here means the nested class of that name; a member type shadows any type with the
     * same simple name from java.lang throughout this class body.
     */
    private Record record;
    private Alarm alarm;
    private Rtsp rtsp;

    /**
     * Returns the held object itself, or null if setOptional was never called, so changes made
     * through the returned object show up in this one.
     */
    public Optional getOptional() {
        return optional;
    }

    /**
     * Stores the reference as given with no null check; passing null clears the group and makes
     * later getOptional calls return null.
     */
    public void setOptional(Optional optional) {
        this.optional = optional;
    }

    public Snap getSnap() {
        return snap;
    }

    public void setSnap(Snap snap) {
        this.snap = snap;
    }

    public TalkIn getTalkIn() {
        return talkIn;
    }

    public void setTalkIn(TalkIn talkIn) {
        this.talkIn = talkIn;
    }

    public TalkOut getTalkOut() {
        return talkOut;
    }

    public void setTalkOut(TalkOut talkOut) {
        this.talkOut = talkOut;
    }

    public AlarmLink getAlarmLink() {
        return alarmLink;
    }

    public void setAlarmLink(AlarmLink alarmLink) {
        this.alarmLink = alarmLink;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public Rtsp getRtsp() {
        return rtsp;
    }

    public void setRtsp(Rtsp rtsp) {
        this.rtsp = rtsp;
    }

    /**
     * Twelve int fields, each defaulting to 0, so a field that was never set reads the same as one
     * explicitly set to 0.
     */
    public static class Optional {
        private int wifi;
        private int ntp;
        private int cloud;
        /**
         * This int is separate from the outer rtsp field of type Rtsp; setting one never changes
         * the other.
         */
        private int rtsp;
        private int https;
        private int ptz;
        private int abnormal;
        private int autoMaticIp;
        private int cloudUpgrage;
        private int ptzPreset;
        private int cloudStorage;
        /**
         * Separate from the outer snap field of type Snap; the two are stored and set
         * independently.
         */
        private int snap;

        public int getWifi() {
            return wifi;
        }

        public void setWifi(int wifi) {
            this.wifi = wifi;
        }

        public int getNtp() {
            return ntp;
        }

        public void setNtp(int ntp) {
            this.ntp = ntp;
        }

        public int getCloud() {
            return cloud;
        }

        public void setCloud(int cloud) {
            this.cloud = cloud;
        }

        public int getRtsp() {
            return rtsp;
        }

        public void setRtsp(int rtsp) {
            this.rtsp = rtsp;
        }

        public int getHttps() {
            return https;
        }

        public void setHttps(int https) {
            this.https = https;
        }

        public int getPtz() {
            return ptz;
        }

        public void setPtz(int ptz) {
            this.ptz = ptz;
        }

        public int getAbnormal() {
            return abnormal;
        }

        public void setAbnormal(int abnormal) {
            this.abnormal = abnormal;
        }

        public int getAutoMaticIp() {
            return autoMaticIp;
        }

        public void setAutoMaticIp(int autoMaticIp) {
            this.autoMaticIp = autoMaticIp;
        }

        public int getCloudUpgrage() {
            return cloudUpgrage;
        }

        public void setCloudUpgrage(int cloudUpgrage) {
            this.cloudUpgrage = cloudUpgrage;
        }

        public int getPtzPreset() {
            return ptzPreset;
        }

        public void setPtzPreset(int ptzPreset) {
            this.ptzPreset = ptzPreset;
        }

        public int getCloudStorage() {
            return cloudStorage;
        }

        public void setCloudStorage(int cloudStorage) {
            this.cloudStorage = cloudStorage;
        }

        public int getSnap() {
            return snap;
        }

        public void setSnap(int snap) {
            this.snap = snap;
        }
    }

    /**
     * One int field, trigger, defaulting to 0 until setTrigger runs.
     */
    public static class Snap {
        private int trigger;

        public int getTrigger() {
            return trigger;
        }

        public void setTrigger(int trigger) {
            this.trigger = trigger;
        }
    }

    /**
     * TalkIn and TalkOut declare the same three codec fields but share no supertype, so one cannot
     * be passed where the other is expected and a field added to one must be added to the other by
     * hand.
     */
    public static class TalkIn {
        /**
         * Shares the class's name: getTalkIn on this object returns this int, while getTalkIn on
         * the outer class returns the TalkIn object.
         */
        private int talkIn;
        private int g711a;
        private int pcm8k16b;
        private int g711u;

        public int getTalkIn() {
            return talkIn;
        }

        public void setTalkIn(int talkIn) {
            this.talkIn = talkIn;
        }

        public int getG711a() {
            return g711a;
        }

        public void setG711a(int g711a) {
            this.g711a = g711a;
        }

        public int getPcm8k16b() {
            return pcm8k16b;
        }

        public void setPcm8k16b(int pcm8k16b) {
            this.pcm8k16b = pcm8k16b;
        }

        public int getG711u() {
            return g711u;
        }

        public void setG711u(int g711u) {
            this.g711u = g711u;
        }
    }

    public static class TalkOut {
        /**
         * Likewise named after its class: getTalkOut here returns an int, whereas the outer
         * getTalkOut returns the TalkOut object.
         */
        private int talkOut;
        private int g711a;
        private int pcm8k16b;
        private int g711u;

        public int getTalkOut() {
            return talkOut;
        }

        public void setTalkOut(int talkOut) {
            this.talkOut = talkOut;
        }

        public int getG711a() {
            return g711a;
        }

        public void setG711a(int g711a) {
            this.g711a = g711a;
        }

        public int getPcm8k16b() {
            return pcm8k16b;
        }

        public void setPcm8k16b(int pcm8k16b) {
            this.pcm8k16b = pcm8k16b;
        }

        public int getG711u() {
            return g711u;
        }

        public void setG711u(int g711u) {
            this.g711u = g711u;
        }
    }

    public static class AlarmLink {
        private int actionMaskSnap;

        public int getActionMaskSnap() {
            return actionMaskSnap;
        }

        public void setActionMaskSnap(int actionMaskSnap) {
            this.actionMaskSnap = actionMaskSnap;
        }
    }

    public static class Time {
        private int supTimeAdjustNtp;

        public int getSupTimeAdjustNtp() {
            return supTimeAdjustNtp;
        }

        public void setSupTimeAdjustNtp(int supTimeAdjustNtp) {
            this.supTimeAdjustNtp = supTimeAdjustNtp;
        }
    }

    /**
     * Mixes an int with two nested objects; supportCardRecord reads 0 and both eventGroup and
     * eventVideoType read null until their setters run.
     */
    public static class Record {
        private int supportCardRecord;
        private EventGroup eventGroup;
        private EventVideoType eventVideoType;

        public int getSupportCardRecord() {
            return supportCardRecord;
        }

        public void setSupportCardRecord(int supportCardRecord) {
            this.supportCardRecord = supportCardRecord;
        }

        public EventGroup getEventGroup() {
            return eventGroup;
        }

        public void setEventGroup(EventGroup eventGroup) {
            this.eventGroup = eventGroup;
        }

        public EventVideoType getEventVideoType() {
            return eventVideoType;
        }

        public void setEventVideoType(EventVideoType eventVideoType) {
            this.eventVideoType = eventVideoType;
        }
    }

    /**
     * EventGroup, EventVideoType and Alarm each hold one int named motionDetection but are
     * distinct types, so the three values are stored and changed independently.
     */
    public static class EventGroup {
        private int motionDetection;

        public int getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(int motionDetection) {
            this.motionDetection = motionDetection;
        }
    }

    public static class EventVideoType {
        private int motionDetection;

        public int getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(int motionDetection) {
            this.motionDetection = motionDetection;
        }
    }

    public static class Alarm {
        private int motionDetection;

        public int getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(int motionDetection) {
            this.motionDetection = motionDetection;
        }
    }

    /**
     * Holds a single int, preview, separate from the int rtsp field in Optional.
     */
    public static class Rtsp {
        private int preview;

        public int getPreview() {
            return preview;
        }

        public void setPreview(int preview) {
            this.preview = preview;
        }
    }
}
