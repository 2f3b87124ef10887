/*
 * Carries one alarm push message between Android components as a Parcelable. It holds the message
 * and device ids, channel, unread count, event type, time, source, text, state, cloud type, title,
 * body and two record resource URLs. The shorter constructors delegate to the longest one: the
 * eleven-argument form fills cloudType with 1, and the twelve-argument form fills title, body and
 * both URLs with empty strings. getTitle and getBody replace a null field with an empty string.
 * writeToParcel and the Parcel constructor must list the sixteen fields in the same order.
 */
package com.taltalia.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvPushInfo implements Parcelable {

    public static final String NAME = "qv_push_info";

    //侦测类型 移动侦测
    public static final int ALARM_TYPE_MOTION = 2;
    /**
     * These ALARM_TYPE values share the code space of alarmEvent, where the field comment gives 2
     * as motion detection.
     */
    public static final int ALARM_TYPE_CALL = 19;
    public static final int ALARM_TYPE_CALL_RECEIVED = 20;

    private String alarmId;//消息id
    private String cid;//设备ID

    private int channel;//通道号

    private int notReadCount;//未读数

    private String alarmTime;//时间

    private int alarmEvent;//侦测类型  2移动侦测

    private String source;
    private String sourceName;//告警名

    private String cameraName;//设备名
    private String alarmInfo;//推送内容

    /**
     * These URL fields are empty strings when set through the shorter constructors and null after
     * the no-argument constructor.
     */
    private String RecordResUrl, RecordSubResUrl;

    private String title;
    private String body;

    private int state;//告警状态

    /**
     * The no-argument constructor leaves this at 0; the eleven-argument constructor sets it to 1.
     */
    private int cloudType;//类型 默认1

    /**
     * Leaves every string field null and every int at 0. getTitle and getBody guard against the
     * null title and body; the other getters return null as is.
     */
    public QvPushInfo() {

    }

    /**
     * Delegates with cloudType fixed at 1.
     */
    public QvPushInfo(String alarmId, String cid,
                      int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime,
                      String source, String sourceName, String alarmInfo, int state) {

        this(alarmId, cid, channel, cameraName, notReadCount, alarmEvent, alarmTime, source, sourceName, alarmInfo, state, 1);
    }

    public QvPushInfo(String alarmId, String cid,
                      int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime,
                      String source, String sourceName, String alarmInfo, int state, int cloudType) {

        // Passes empty strings rather than nulls, so these fields reach the parcel as empty
        // strings.
        this(alarmId, cid, channel, cameraName, notReadCount, alarmEvent, alarmTime, source, sourceName, alarmInfo, state, cloudType, "", "", "", "");
    }

    /**
     * Assigns all sixteen fields directly, with no checks.
     */
    public QvPushInfo(String alarmId, String cid,
                      int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime,
                      String source, String sourceName, String alarmInfo, int state, int cloudType, String title, String body,
                      String recordResUrl, String recordSubResUrl) {

        this.alarmId = alarmId;
        this.cid = cid;
        this.channel = channel;

        this.cameraName = cameraName;
        this.notReadCount = notReadCount;
        this.alarmEvent = alarmEvent;
        this.alarmTime = alarmTime;
        this.source = source;
        this.sourceName = sourceName;
        this.alarmInfo = alarmInfo;
        this.state = state;
        this.cloudType = cloudType;
        this.title = title;
        this.body = body;
        this.RecordResUrl = recordResUrl;
        this.RecordSubResUrl = recordSubResUrl;
    }


    public String getAlarmId() {
        return alarmId;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getTitle() {
        // Writes the empty string back into the field. After the first call, title is no longer
        // null, so a later writeToParcel sends an empty string instead of null. getBody does the
        // same for body.
        if (title == null) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        if (body == null) {
            body = "";
        }
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getRecordResUrl() {
        return RecordResUrl;
    }

    public void setRecordResUrl(String recordResUrl) {
        RecordResUrl = recordResUrl;
    }

    public String getRecordSubResUrl() {
        return RecordSubResUrl;
    }

    public void setRecordSubResUrl(String recordSubResUrl) {
        RecordSubResUrl = recordSubResUrl;
    }

    /**
     * Leaves out title, body and both record URLs.
     */
    @Override
    public String toString() {
        return "QvPushInfo{" +
                "alarmId='" + alarmId + '\'' +
                ", cid='" + cid + '\'' +
                ", channel=" + channel +
                ", cameraName='" + cameraName + '\'' +
                ", notReadCount=" + notReadCount +
                ", alarmEvent=" + alarmEvent +
                ", alarmTime='" + alarmTime + '\'' +
                ", source='" + source + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", alarmInfo='" + alarmInfo + '\'' +
                ", state=" + state +
                ", cloudType=" + cloudType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding a field means adding it at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.alarmId);
        parcel.writeString(this.cid);
        parcel.writeInt(this.channel);
        parcel.writeString(this.cameraName);
        parcel.writeInt(this.notReadCount);
        parcel.writeInt(this.alarmEvent);
        parcel.writeString(this.alarmTime);
        parcel.writeString(this.source);
        parcel.writeString(this.sourceName);
        parcel.writeString(this.alarmInfo);
        parcel.writeInt(this.state);
        parcel.writeInt(this.cloudType);
        parcel.writeString(this.title);
        parcel.writeString(this.body);
        parcel.writeString(this.RecordResUrl);
        parcel.writeString(this.RecordSubResUrl);
    }

    /**
     * Mirrors writeToParcel exactly; reading a field out of order would shift every value after
     * it.
     */
    protected QvPushInfo(Parcel in) {
        this.alarmId = in.readString();
        this.cid = in.readString();
        this.channel = in.readInt();
        this.cameraName = in.readString();
        this.notReadCount = in.readInt();
        this.alarmEvent = in.readInt();
        this.alarmTime = in.readString();
        this.source = in.readString();
        this.sourceName = in.readString();
        this.alarmInfo = in.readString();
        this.state = in.readInt();
        this.cloudType = in.readInt();
        this.title = in.readString();
        this.body = in.readString();
        this.RecordResUrl = in.readString();
        this.RecordSubResUrl = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR field; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<QvPushInfo> CREATOR = new Creator<QvPushInfo>() {
        @Override
        public QvPushInfo createFromParcel(Parcel source) {
            return new QvPushInfo(source);
        }

        @Override
        public QvPushInfo[] newArray(int size) {
            return new QvPushInfo[size];
        }
    };
}
