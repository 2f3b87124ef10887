/*
 * Describes a single alarm message: which device and channel raised it, the event code, its time
 * and state, the sensor and source behind it, and links to the attached resources. It is a plain
 * data holder with no logic between fields. Each getter returns the stored value unchanged and
 * each setter overwrites it, so a field never set reads 0 for an int, null for a String, and 1 for
 * cloudType.
 */
package com.taltalia.publico.entity;

public class QvAlarmMsgItem {
    private String id;
    private String alarmId;
    private String devId;
    private int chNum;
    private String chName;
    private int event;
    private String time;
    private int alarmState;
    private String alarmInfo;
    private int msgState;
    private int msgSaveType;
    private int section;
    private int sensorChannel;
    private String sensorId;
    private String sensorName;
    private String source;
    private String sourceName;
    /**
     * Defaults to 1 rather than 0; neither constructor changes it, so only setCloudType gives it
     * another value.
     */
    private int cloudType = 1;
    /**
     * resUrl and subResUrl are left out of the long constructor, so they stay null until their
     * setters are called.
     */
    private String resUrl;
    private String subResUrl;

    /**
     * Leaves every int field 0 and every String null, apart from cloudType, which is 1; a 0
     * therefore cannot be told apart from a value that was never given.
     */
    public QvAlarmMsgItem() {
    }

    /**
     * Fills seventeen fields in argument order, then leaves cloudType at 1 and the two resource
     * links null. Several neighbouring parameters share a type, such as chNum, event and
     * alarmState, or sensorId and sensorName, so swapping two of them still compiles. Check the
     * argument order when calling it.
     */
    public QvAlarmMsgItem(String id, String alarmId, String devId, int chNum, String chName, int event, String time, int alarmState, String alarmInfo, int msgState, int msgSaveType, int section, int sensorChannel, String sensorId, String sensorName, String source, String sourceName) {
        this.id = id;
        this.alarmId = alarmId;
        this.devId = devId;
        this.chNum = chNum;
        this.chName = chName;
        this.event = event;
        this.time = time;
        this.alarmState = alarmState;
        this.alarmInfo = alarmInfo;
        this.msgState = msgState;
        this.msgSaveType = msgSaveType;
        this.section = section;
        this.sensorChannel = sensorChannel;
        this.sensorId = sensorId;
        this.sensorName = sensorName;
        this.source = source;
        this.sourceName = sourceName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getMsgSaveType() {
        return msgSaveType;
    }

    public void setMsgSaveType(int msgSaveType) {
        this.msgSaveType = msgSaveType;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getSensorChannel() {
        return sensorChannel;
    }

    public void setSensorChannel(int sensorChannel) {
        this.sensorChannel = sensorChannel;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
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

    public int getCloudType() {
        return cloudType;
    }

    /**
     * No range check is made; any int is stored and replaces the default of 1.
     */
    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getSubResUrl() {
        return subResUrl;
    }

    public void setSubResUrl(String subResUrl) {
        this.subResUrl = subResUrl;
    }

    @Override
    public String toString() {
        // Wraps String fields in single quotes and prints ints bare; a null String shows up as
        // 'null' inside the quotes, while an unset cloudType shows as 1.
        return "QvAlarmMsgItem{" +
                "id='" + id + '\'' +
                ", alarmId='" + alarmId + '\'' +
                ", devId='" + devId + '\'' +
                ", chNum=" + chNum +
                ", chName='" + chName + '\'' +
                ", event=" + event +
                ", time='" + time + '\'' +
                ", alarmState=" + alarmState +
                ", alarmInfo='" + alarmInfo + '\'' +
                ", msgState=" + msgState +
                ", msgSaveType=" + msgSaveType +
                ", section=" + section +
                ", sensorChannel=" + sensorChannel +
                ", sensorId='" + sensorId + '\'' +
                ", sensorName='" + sensorName + '\'' +
                ", source='" + source + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", cloudType=" + cloudType +
                ", resUrl='" + resUrl + '\'' +
                ", subResUrl='" + subResUrl + '\'' +
                '}';
    }
}
