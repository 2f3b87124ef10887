/*
 * Gathers a device's state and settings into one mutable bean: hardware and firmware strings,
 * storage totals, detection switches and sensitivities, time settings, network data, alarm
 * configurations, and a list of per-card Info entries. Each accessor reads or writes one field
 * with no checks and no copying, so lists and nested objects are shared with the caller. Most
 * numeric fields start at 0, fps and infraredLightMode start at -1, and object and string fields
 * start at null. toString builds a one-line dump of most fields, relying on Info.toString for each
 * card entry.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvNetworkConfigInfo;

import java.util.List;

public class QvDeviceAllInfo {

    /**
     * An int field that defaults to 0; the setter accepts any int, and nothing here checks it
     * against screenFilpState.
     */
    private int screenFilpAngle;
    private int screenFilpState;
    private int videoSwitchState;
    /**
     * totalSum and freeSum are separate fields from the per-card total and free in Info; nothing
     * in this class adds up the list into them, so whoever fills the bean must set them.
     */
    private int totalSum;
    private int freeSum;
    /**
     * Each element is an Info for one card; the list is held by reference, so adding to the list
     * returned by getTfCardInfoList changes this object, and the list is null until
     * setTfCardInfoList runs.
     */
    private List<Info> tfCardInfoList;
    private String mac;
    private String version;
    private String releaseDate;
    private String latestVersion;
    private String latestReleaseDate;
    private String upgradeStatus;
    private String model;
    /**
     * Stored separately from moveDetection below; the two booleans are set by different setters
     * and nothing here keeps them equal.
     */
    private boolean motionDetectionEnabled;
    /**
     * Any int is accepted, because the setter has no range check; the same holds for
     * cryDetectionSensitivity.
     */
    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private int channelId;
    private String timeZone;
    private String summerTime;
    /**
     * The field keeps its is prefix, but its accessors are isFormatting and setFormatting, so
     * under JavaBeans rules the property is named formatting, not isFormatting.
     */
    private boolean isFormatting;
    private int videoProgram;
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;
    /**
     * Starts at -1 instead of the int default 0, so a stored 0 and a value never set read
     * differently; a reader can test getFps() == -1 to catch the unset case.
     */
    private int fps = -1;
    private int fpsMode;
    private String dataEncodeKey;
    /**
     * Held as a plain string; nothing in this class parses it or links it to any other field.
     */
    private String devAbility;
    private boolean moveDetection;
    private boolean cryingDetection;
    private int cryDetectionSensitivity;
    private boolean humanDetection;
    private boolean humanTraceInfo;
    private boolean ledStatus;
    /**
     * Held by reference and null until set; toString prints it through its own toString method.
     */
    private QvNetworkConfigInfo networkConfigInfo;
    private String ssid;
    private int rssi;
    /**
     * Starts at -1 like fps, so an unset mode is distinguishable from a stored 0.
     */
    private int infraredLightMode = -1;
    private QvDeviceSummerTime qvDeviceSummerTime;
    /**
     * The two QvAlarmConfig fields are held by reference and start as null; toString leaves both
     * out of its output.
     */
    private QvAlarmConfig motionAlarmConfig;
    private QvAlarmConfig humanDetectionAlarmConfig;

    /**
     * Returns the stored list itself, so a caller that changes it changes this object; it is null
     * until setVideoProgramInfos runs.
     */
    public List<QvDeviceVideoProgramInfo> getVideoProgramInfos() {
        return videoProgramInfos;
    }

    public void setVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        this.videoProgramInfos = videoProgramInfos;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public boolean isFormatting() {
        return isFormatting;
    }

    /**
     * Writes the isFormatting field through the property name formatting, pairing with
     * isFormatting() above.
     */
    public void setFormatting(boolean formatting) {
        isFormatting = formatting;
    }

    public int getScreenFilpState() {
        return screenFilpState;
    }

    public void setScreenFilpState(int screenFilpState) {
        this.screenFilpState = screenFilpState;
    }

    public int getVideoSwitchState() {
        return videoSwitchState;
    }

    public void setVideoSwitchState(int videoSwitchState) {
        this.videoSwitchState = videoSwitchState;
    }

    public int getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    public int getFreeSum() {
        return freeSum;
    }

    public void setFreeSum(int freeSum) {
        this.freeSum = freeSum;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    public void setTfCardInfoList(List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestReleaseDate() {
        return latestReleaseDate;
    }

    public void setLatestReleaseDate(String latestReleaseDate) {
        this.latestReleaseDate = latestReleaseDate;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(String upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isMotionDetectionEnabled() {
        return motionDetectionEnabled;
    }

    public void setMotionDetectionEnabled(boolean motionDetectionEnabled) {
        this.motionDetectionEnabled = motionDetectionEnabled;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getSummerTime() {
        return summerTime;
    }

    public void setSummerTime(String summerTime) {
        this.summerTime = summerTime;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getFpsMode() {
        return fpsMode;
    }

    public void setFpsMode(int fpsMode) {
        this.fpsMode = fpsMode;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public int getScreenFilpAngle() {
        return screenFilpAngle;
    }

    public void setScreenFilpAngle(int screenFilpAngle) {
        this.screenFilpAngle = screenFilpAngle;
    }

    public boolean isMoveDetection() {
        return moveDetection;
    }

    public void setMoveDetection(boolean moveDetection) {
        this.moveDetection = moveDetection;
    }

    public boolean isCryingDetection() {
        return cryingDetection;
    }

    public void setCryingDetection(boolean cryingDetection) {
        this.cryingDetection = cryingDetection;
    }

    public int getCryDetectionSensitivity() {
        return cryDetectionSensitivity;
    }

    public void setCryDetectionSensitivity(int cryDetectionSensitivity) {
        this.cryDetectionSensitivity = cryDetectionSensitivity;
    }

    public boolean isHumanDetection() {
        return humanDetection;
    }

    public void setHumanDetection(boolean humanDetection) {
        this.humanDetection = humanDetection;
    }

    public QvDeviceSummerTime getQvDeviceSummerTime() {
        return qvDeviceSummerTime;
    }

    public void setQvDeviceSummerTime(QvDeviceSummerTime qvDeviceSummerTime) {
        this.qvDeviceSummerTime = qvDeviceSummerTime;
    }

    public boolean isHumanTraceInfo() {
        return humanTraceInfo;
    }

    public void setHumanTraceInfo(boolean humanTraceInfo) {
        this.humanTraceInfo = humanTraceInfo;
    }

    public boolean isLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(boolean ledStatus) {
        this.ledStatus = ledStatus;
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Returns -1 when setInfraredLightMode was never called, because of the field's initial value.
     */
    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    public QvAlarmConfig getMotionAlarmConfig() {
        return motionAlarmConfig;
    }

    public void setMotionAlarmConfig(QvAlarmConfig motionAlarmConfig) {
        this.motionAlarmConfig = motionAlarmConfig;
    }

    public QvAlarmConfig getHumanDetectionAlarmConfig() {
        return humanDetectionAlarmConfig;
    }

    public void setHumanDetectionAlarmConfig(QvAlarmConfig humanDetectionAlarmConfig) {
        this.humanDetectionAlarmConfig = humanDetectionAlarmConfig;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and others print bare, so a null mac shows as
        // mac='null', a null list as tfCardInfoList=null, and an unset fps as fps=-1; the list
        // prints each Info through Info.toString, and the nested config objects print through
        // their own toString.
        return "QvDeviceAllInfo{" +
                "screenFilpAngle=" + screenFilpAngle +
                ", screenFilpState=" + screenFilpState +
                ", videoSwitchState=" + videoSwitchState +
                ", totalSum=" + totalSum +
                ", freeSum=" + freeSum +
                ", tfCardInfoList=" + tfCardInfoList +
                ", mac='" + mac + '\'' +
                ", version='" + version + '\'' +
                ", releaseDate='" + releaseDate + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", latestReleaseDate='" + latestReleaseDate + '\'' +
                ", upgradeStatus='" + upgradeStatus + '\'' +
                ", model='" + model + '\'' +
                ", motionDetectionEnabled=" + motionDetectionEnabled +
                ", motionDetectionSensitivity=" + motionDetectionSensitivity +
                ", motionDetectionRange='" + motionDetectionRange + '\'' +
                ", channelId=" + channelId +
                ", timeZone='" + timeZone + '\'' +
                ", summerTime='" + summerTime + '\'' +
                ", isFormatting=" + isFormatting +
                ", videoProgram=" + videoProgram +
                ", videoProgramInfos=" + videoProgramInfos +
                ", fps=" + fps +
                ", fpsMode=" + fpsMode +
                ", dataEncodeKey='" + dataEncodeKey + '\'' +
                ", devAbility='" + devAbility + '\'' +
                ", moveDetection=" + moveDetection +
                ", cryingDetection=" + cryingDetection +
                ", cryDetectionSensitivity=" + cryDetectionSensitivity +
                ", humanDetection=" + humanDetection +
                ", humanTraceInfo=" + humanTraceInfo +
                ", qvDeviceSummerTime=" + qvDeviceSummerTime +
                ", ledStatus=" + ledStatus +
                ", networkConfigInfo=" + networkConfigInfo +
                ", ssid='" + ssid + '\'' +
                ", rssi=" + rssi +
                ", infraredLightMode=" + infraredLightMode +
                '}';
    }

    /**
     * Describes one storage card with a presence flag and four ints; since its accessors are
     * isExist and setExist, the bean property is named exist.
     */
    public static class Info {
        private boolean isExist;
        private int id;
        private int status;
        private int total;
        private int free;

        /**
         * Leaves isExist false and id, status, total and free at 0, so a tool that builds
         * instances with this constructor must then fill them through the setters.
         */
        public Info() {

        }

        /**
         * The four int parameters come in the order id, status, total, free; because they share a
         * type, swapped arguments compile and are stored as given, e.g. new Info(true, 1, 0, 40,
         * 100) records total 40 and free 100.
         */
        public Info(boolean isExist, int id, int status, int total, int free) {
            this.isExist = isExist;
            this.id = id;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        /**
         * Returns the isExist field; the name isExist() together with setExist maps to the
         * property exist.
         */
        public boolean isExist() {
            return isExist;
        }

        public void setExist(boolean exist) {
            isExist = exist;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        @Override
        public String toString() {
            // Prints all five fields bare, e.g. Info{isExist=true, id=1, status=0, total=100,
            // free=40}; the outer toString includes this text for each card in tfCardInfoList.
            return "Info{" +
                    "isExist=" + isExist +
                    ", id=" + id +
                    ", status=" + status +
                    ", total=" + total +
                    ", free=" + free +
                    '}';
        }
    }
}
