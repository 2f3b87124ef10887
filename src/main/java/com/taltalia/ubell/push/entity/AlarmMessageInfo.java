/*
 * Carries one push alarm through the app. It is filled from a QvPushInfo plus the push mode,
 * logged through toString, and passed to activities as a Parcelable intent extra under NAME. The
 * integer constants are the codes alarmEvent can hold, and PushNotifier branches on three of them.
 * writeToParcel and the Parcel constructor move the same twelve fields in the same order, which
 * lets CREATOR rebuild an identical copy on the receiving side.
 */
package com.taltalia.ubell.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.publico.entity.QvPushInfo;

public class AlarmMessageInfo implements Parcelable {
    /**
     * Intent extra key PushNotifier uses when attaching this object; the receiving activity must
     * read it with the same key.
     */
    public static final String NAME="alarm_message_info";

    /**
     * Event codes for alarmEvent run from 1 to 39, then 45 to 48, with ALARM_TYPE_SHARE apart at
     * 100002; codes 40 to 44 have no constant here.
     */
    public static final int ALARM_TYPE_DEVICE_MALFUNCTION = 1;//	设备故障

    //***************** Motion ***********
    public static final int ALARM_TYPE_MOTION = 2;//	动态侦测
    public static final int ALARM_TYPE_VIDEO_OCCLUSION = 3;//	视屏遮挡
    public static final int ALARM_TYPE_VIDEO_LOSS = 4;//	视屏丢失
    public static final int ALARM_TYPE_PROBE = 5;//	探头

    public static final int ALARM_TYPE_HUMAN_BODY_INDUCTION = 6;//	人体感应引起的报警
    public static final int ALARM_TYPE_DOOR_BELL = 7;//	门铃引起的报警
    public static final int ALARM_TYPE_DISK_ERROR = 8;//	磁盘故障
    public static final int ALARM_TYPE_DISK_FULL = 9;//	磁盘已满
    public static final int ALARM_TYPE_CROSS_LINE_DETECTION = 10;//	绊线检测

    public static final int ALARM_TYPE_REGIONAL_INVASION = 11;//	区域入侵
    public static final int ALARM_TYPE_REGIONAL_ENTRY = 12;//	区域进入
    public static final int ALARM_TYPE_REGIONAL_LEAVE = 13;//	区域离开
    public static final int ALARM_TYPE_ITEM_LEFT = 14;//	遗留物
    public static final int ALARM_TYPE_ITEM_PICKING = 15;//	物品拿取

    public static final int ALARM_TYPE_DOOR_MAGNETIC = 16;//	门磁
    public static final int ALARM_TYPE_INFRARED = 17;//	红外

    public static final int ALARM_TYPE_TAMPER = 18;//	Tamper

    //***************** Call ***********
    public static final int ALARM_TYPE_CALL = 19;//	有呼叫
    /**
     * Shown only as a notification, and only on Android 10+ with the app in the background.
     */
    public static final int ALARM_TYPE_CALL_RECEIVED = 20;//	已有其它成员接听呼叫

    public static final int ALARM_TYPE_CRY_DETECTION = 21;//	哭声检测

    public static final int ALARM_TYPE_MOBILE_TRACKING = 22;//	移动跟踪

    public static final int ALARM_TYPE_HUMANOID_DETECTION = 23;//	人形检测
    public static final int ALARM_TYPE_MOVE_QUICKLY = 24;//	快速移动
    public static final int ALARM_TYPE_FACE_DETECTION = 25;//	人脸检测
    public static final int ALARM_TYPE_EXCURSE_DETECTION = 26;
    public static final int ALARM_TYPE_PARKING_DETECTION = 27;//	停车检测
    public static final int ALARM_TYPE_PEOPLE_GATHER = 28;//	人群聚集
    public static final int ALARM_TYPE_VIRTUAL_FOCUS_DETECTION = 29;//	虚焦检测
    public static final int ALARM_TYPE_SCENE_CHANGE = 30;//	场景变更

    public static final int ALARM_TYPE_AUDIO_INPUT_IS_ABNORMAL = 31;//	音频输入异常
    public static final int ALARM_TYPE_SOUND_INTENSITY_RISES = 32;//	声音强度陡升
    public static final int ALARM_TYPE_SOUND_INTENSITY_REDUCE = 33;//	声音强度陡降
    public static final int ALARM_TYPE_GAS = 34;//	可燃气体报警
    public static final int ALARM_TYPE_SMOKE = 35;//	烟雾报警
    public static final int ALARM_TYPE_WATER = 36;//	水浸
    public static final int ALARM_TYPE_CUSTOM = 37;//	自定义
    public static final int ALARM_TYPE_INDOOR_CALL = 38;//	室内机呼叫
    public static final int ALARM_TYPE_INDOOR_CALL_RECEIVED = 39;//	已有室内机接听

    public static final int ALARM_TYPE_MANAGER_CALL = 45;//	管理机呼叫
    public static final int ALARM_TYPE_MANAGER_CALL_RECEIVED = 46;//	已有管理机接听

    public static final int ALARM_TYPE_CALL_FROM = 47;//	来电报警
    public static final int ALARM_TYPE_LOW_POWER = 48;//	低电量预警

    /**
     * Values for pushMode; the constructor takes the mode from its caller, not from QvPushInfo.
     */
    public static final int PUSH_MODE_GT=0;
    public static final int PUSH_MODE_FCM=1;

    public static final int ALARM_TYPE_SHARE=100002;

    /**
     * Any field added here needs a matching write in writeToParcel and a read in the Parcel
     * constructor at the same position, or every later field is read from the wrong slot.
     */
    private String alarmId;
    private String cid;
    /**
     * PushNotifier treats a negative channel as no channel and leaves it out of the notification
     * title.
     */
    private int channel;
    private String cameraName;
    private int notReadCount;
    /**
     * Holds one of the event codes above; PushNotifier's switches depend on it.
     */
    private int alarmEvent;
    private String alarmTime;
    private int pushMode;
    private String source;
    private String sourceName;
    private String alarmInfo;
    private int state;

    public String getAlarmId() {
        return alarmId;
    }

    /**
     * Leaves strings null and ints 0; an alarmEvent of 0 matches no constant, so
     * postAlarmNotification would post nothing for such an object.
     */
    public AlarmMessageInfo(){}

    /**
     * Copies every field from the SDK push info and takes pushMode separately; a null info throws
     * NullPointerException at the first getter.
     */
    public AlarmMessageInfo(QvPushInfo info,int pushMode){
        this.alarmId = info.getAlarmId();
        this.cid = info.getCid();
        this.channel = info.getChannel();
        this.cameraName = info.getCameraName();
        this.notReadCount = info.getNotReadCount();
        this.alarmEvent = info.getAlarmEvent();
        this.alarmTime = info.getAlarmTime();
        this.pushMode = pushMode;
        this.source = info.getSource();
        this.sourceName = info.getSourceName();
        this.alarmInfo = info.getAlarmInfo();
        this.state = info.getState();
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getPushMode(){
        return pushMode;
    }

    public void setPushMode(int pushMode){
        this.pushMode=pushMode;
    }

    public String getSource(){
        return source;
    }

    public void setSource(String source){
        this.source = source;
    }

    public String getSourceName(){
        return sourceName;
    }

    public void setSourceName(String sourceName){
        this.sourceName = sourceName;
    }

    public String getAlarmInfo(){
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo){
        this.alarmInfo=alarmInfo;
    }

    public int getState(){
        return state;
    }

    public void setState(int state){
        this.state = state;
    }

    @Override
    public String toString() {
        // Includes all twelve fields; handlePush logs this string for each push received.
        return "AlarmMessageInfo{" +
                "alarmId='" + alarmId + '\'' +
                ", cid='" + cid + '\'' +
                ", channel=" + channel +
                ", cameraName='" + cameraName + '\'' +
                ", notReadCount=" + notReadCount +
                ", alarmEvent=" + alarmEvent +
                ", alarmTime='" + alarmTime + '\'' +
                ", pushMode=" + pushMode +
                ", source='" + source + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", alarmInfo='" + alarmInfo + '\'' +
                ", state=" + state +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only strings and ints, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order: alarmId, cid, channel, cameraName, notReadCount, alarmEvent, alarmTime,
        // pushMode, source, sourceName, alarmInfo, state.
        out.writeString(alarmId);
        out.writeString(cid);
        out.writeInt(channel);
        out.writeString(cameraName);
        out.writeInt(notReadCount);
        out.writeInt(alarmEvent);
        out.writeString(alarmTime);
        out.writeInt(pushMode);
        out.writeString(source);
        out.writeString(sourceName);
        out.writeString(alarmInfo);
        out.writeInt(state);
    }

    /**
     * Parcelable requires this static CREATOR; the system uses it to rebuild the object from an
     * intent extra.
     */
    public static final Parcelable.Creator<AlarmMessageInfo> CREATOR = new Parcelable.Creator<AlarmMessageInfo>() {
        @Override
        public AlarmMessageInfo createFromParcel(Parcel in) {
            return new AlarmMessageInfo(in);
        }

        @Override
        public AlarmMessageInfo[] newArray(int size) {
            return new AlarmMessageInfo[size];
        }

    };

    /**
     * Reads the fields in exactly the write order; it is protected, so outside code reaches it
     * through CREATOR.
     */
    protected AlarmMessageInfo(Parcel in) {
        this.alarmId=in.readString();
        this.cid=in.readString();
        this.channel=in.readInt();
        this.cameraName=in.readString();
        this.notReadCount=in.readInt();
        this.alarmEvent=in.readInt();
        this.alarmTime=in.readString();
        this.pushMode=in.readInt();
        this.source=in.readString();
        this.sourceName=in.readString();
        this.alarmInfo=in.readString();
        this.state=in.readInt();
    }
}
