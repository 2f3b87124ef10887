/*
 * Holds one device record in memory, filled either through setters or from a QvDevice, and extends
 * DBFlow's BaseModel. Two long bit-words carry flags. In devicePropertyStatus, bit 0 marks a
 * shared device and bit 1 a super password; in deviceSwitchState, bit 0 is the device switch. The
 * ability, channel and alarm helpers are built from stored fields on first access and then cached;
 * the two clear methods drop the first two so the next getter rebuilds them. Online state is
 * answered two ways: from the current status object, or from the last non-negative code that
 * setStatus remembered.
 */
package com.taltalia.ubell.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceChannelsInfo;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.taltalia.ubell.device.manage.bean.AlarmSettings;
import com.taltalia.ubell.publico.util.BitFlagUtil;
import com.taltalia.util.Logger;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Device extends BaseModel {
    private String deviceName;
    /**
     * Default login name, kept unless setUsername replaces it; the QvDevice constructor does not
     * change it.
     */
    private String username = "adminapp";
    private String password;
    private String passwordExpired;
    private String cid;
    private String authCode;
    private boolean videoSwitch;
    private boolean screenFlip;
    private boolean motionDetection;
    /**
     * Starts empty rather than null.
     */
    private String timeZone = "";
    private String mac;
    private String sdCardState;
    private int deviceModel;
    private int upgradeStatus;
    private int lockNum;
    private int currentChannel;
    private int fps;
    private String coverPic;
    private String defaultOutAuthcode;
    private String dataEncodeKey;
    private String transparentBasedata;
    /**
     * Stays -1 until set; the QvDevice constructor overwrites it with the source device's value.
     */
    private int isDefaultOutAuthCode = -1;
    /**
     * Stays -1 until setTalkMode is called.
     */
    private int talkMode = -1;
    /**
     * Null means not yet built or cleared; getDeviceAbility fills it on demand.
     */
    private DeviceAbilityChecker deviceAbility;
    /**
     * Null means not yet built or cleared; getDeviceChannelsInfo builds it from channelsInfo on
     * demand.
     */
    private QvDeviceChannelsInfo deviceChannelsInfo;
    private int tfCardId;
    private long alarmState;
    private String channelsInfo;
    /**
     * Bit-word handled through BitFlagUtil; bit 0 backs isDeviceSwitch and setDeviceSwitch.
     */
    private long deviceSwitchState = 0;
    private int deviceStatusCode = 0;//last non-negative online status code
    /**
     * Nullable bit-word. getState reports every flag as false while it is null, and setState
     * starts it from 0 before writing a bit.
     */
    private Long devicePropertyStatus;
    private int id;
    private String deviceId;
    private String ip;
    private int port;
    private int previewStream;
    private int playbackStream;
    private String type;
    private String parentDid;
    private String url;
    private int mode;
    private QvDeviceOnlineStatus status;
    private int cgiPort;
    private String currentVersion;
    private String currentVersionReleaseTime;
    private String latestVersion;
    private String latestVersionReleaseTime;
    private String deviceType;
    private String screenInfo;
    /**
     * Built once by getAlarmHelper and reused afterwards.
     */
    private AlarmSettings alarmHelper;

    public Device() {
    }

    /**
     * Copies identity, auth and ability data from the QvDevice, then records its share and
     * super-password flags into devicePropertyStatus through setState. The username keeps its
     * default.
     */
    public Device(QvDevice qvDevice) {
        cid = qvDevice.getUmid();
        deviceName = qvDevice.getDevName();
        transparentBasedata = qvDevice.getTransparentBasedata();
        isDefaultOutAuthCode = qvDevice.getIsDefaultOutAuthcode();
        defaultOutAuthcode = qvDevice.getDefaultOutAuthcode();
        deviceModel = qvDevice.getDeviceModel();
        authCode = qvDevice.getAuthCode();
        deviceType = qvDevice.getModel();
        setState(0, qvDevice.getFromShare() == 1);//是否分享设备
        setState(1, !TextUtils.isEmpty(qvDevice.getPassword()));//是否有超级密码
        // When the source reports model 0, QvDeviceHelper processes that same QvDevice and the
        // model value is read from it again.
        if (deviceModel == 0) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);
            deviceModel = qvDevice.getDeviceModel();
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPreviewStream(int stream) {
        this.previewStream = stream;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getCameraNum() {
        // Delegates to the lazily built channel info, so the first call uses channelsInfo as it is
        // at that moment.
        return getDeviceChannelsInfo().getCameraNum();
    }

    public int getCctvNum() {
        return getDeviceChannelsInfo().getCctvNum();
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(int currentChannel) {
        // Values below 1 are clamped: 0 or -3 become 1, while 2 stays 2.
        if (currentChannel < 1) {
            currentChannel = 1;
        }
        this.currentChannel = currentChannel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public boolean isVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(boolean videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public boolean isScreenFlip() {
        return screenFlip;
    }

    public void setScreenFlip(boolean screenFlip) {
        this.screenFlip = screenFlip;
    }

    public QvDeviceOnlineStatus getStatus() {
        return status;
    }

    public void setStatus(QvDeviceOnlineStatus status) {
        // status must not be null, because its code is read at once. Only codes of 0 or above
        // update deviceStatusCode: after 4 and then -1, deviceStatusCode stays 4 while status
        // holds -1.
        this.status = status;
        if (status.getStatus() >= 0) {
            deviceStatusCode = status.getStatus();
        }
    }

    public void setCgiPort(int port) {
        this.cgiPort = port;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCurrentVersionReleaseTime() {
        return currentVersionReleaseTime;
    }

    public void setCurrentVersionReleaseTime(String currentVersionReleaseTime) {
        this.currentVersionReleaseTime = currentVersionReleaseTime;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionReleaseTime() {
        return latestVersionReleaseTime;
    }

    public void setLatestVersionReleaseTime(String latestVersionReleaseTime) {
        this.latestVersionReleaseTime = latestVersionReleaseTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setMotionDetection(boolean motionDetection) {
        this.motionDetection = motionDetection;
    }

    public boolean isMotionDetection() {
        return motionDetection;
    }

    public String getSdCardState() {
        return sdCardState;
    }

    public void setSdCardState(String sdCardState) {
        this.sdCardState = sdCardState;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getTfCardId() {
        return tfCardId;
    }

    public void setTfCardId(int tfCardId) {
        this.tfCardId = tfCardId;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public int getIsDefaultOutAuthCode() {
        return isDefaultOutAuthCode;
    }

    public void setIsDefaultOutAuthCode(int isDefaultOutAuthCode) {
        this.isDefaultOutAuthCode = isDefaultOutAuthCode;
    }

    public DeviceAbilityChecker getDeviceAbility() {
        // Built from cid and transparentBasedata as they are on the first call. Changing either
        // field later has no effect until clearDeviceAbility resets the cache.
        if (deviceAbility == null) {
            deviceAbility = new DeviceAbilityChecker(new QvDeviceAbility(cid, transparentBasedata));
        }
        return deviceAbility;
    }

    public void clearDeviceAbility() {
        deviceAbility = null;
    }

    public QvDeviceChannelsInfo getDeviceChannelsInfo() {
        // setChannelsInfo does not reset this cache; call clearDeviceChannelsInfo after changing
        // channelsInfo so the next call rebuilds it.
        if (deviceChannelsInfo == null) {
            deviceChannelsInfo = new QvDeviceChannelsInfo(channelsInfo);
        }
        return deviceChannelsInfo;
    }

    public void clearDeviceChannelsInfo() {
        deviceChannelsInfo = null;
    }

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getTalkMode() {
        return talkMode;
    }

    public void setTalkMode(int talkMode) {
        this.talkMode = talkMode;
    }

    public long getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(long alarmState) {
        this.alarmState = alarmState;
    }

    public String getChannelsInfo() {
        return channelsInfo;
    }

    public void setChannelsInfo(String channelsInfo) {
        this.channelsInfo = channelsInfo;
    }

    public void setDeviceSwitch(boolean enable) {
        // Changes only bit 0 and leaves the other bits as they are; setDeviceSwitchState instead
        // replaces the whole word.
        deviceSwitchState = BitFlagUtil.setFlag(deviceSwitchState, 0, enable);
    }

    public boolean isDeviceSwitch() {
        return BitFlagUtil.isFlagSet(deviceSwitchState, 0);
    }


    public long getDeviceSwitchState() {
        return deviceSwitchState;
    }

    public void setDeviceSwitchState(long deviceSwitchState) {
        this.deviceSwitchState = deviceSwitchState;
    }

    public String getScreenInfo() {
        return screenInfo;
    }

    public void setScreenInfo(String screenInfo) {
        this.screenInfo = screenInfo;
    }

    public void setDevicePropertyStatus(Long devicePropertyStatus) {
        // Replaces the whole word, so the share and super-password bits written by the QvDevice
        // constructor are overwritten; null makes getState report false for every flag.
        Logger.info("setDevicePropertyStatus: " + devicePropertyStatus);
        this.devicePropertyStatus = devicePropertyStatus;
    }

    public Long getDevicePropertyStatus() {
        return devicePropertyStatus;
    }

    private void setState(int flagOffset, boolean state) {
        // Starting from 0 lets a flag be set on a device whose status word was never assigned.
        if (devicePropertyStatus == null) {
            devicePropertyStatus = 0L;
        }
        devicePropertyStatus = DataUtil.setLongState(devicePropertyStatus, flagOffset, state);
    }

    private boolean getState(int flagOffset) {
        if (devicePropertyStatus == null) return false;
        return DataUtil.getLongState(devicePropertyStatus, flagOffset);
    }

    public AlarmSettings getAlarmHelper() {
        if (alarmHelper == null) {
            // Created with this device and the alarmState at that moment; later setAlarmState
            // calls do not rebuild it.
            alarmHelper = new AlarmSettings(this, alarmState);
        }
        return alarmHelper;
    }

    //密码是否同步
    public boolean isPasswordMatched() {
        // An empty code on either side means no match. Otherwise both codes are encoded with
        // QvEncrypt, and the encoded default code must end with the encoded selected code.
        if (TextUtils.isEmpty(defaultOutAuthcode) || TextUtils.isEmpty(authCode)) {
            return false;
        } else {
            String deviceEnPassword = QvEncrypt.EncodeDevicePassword(defaultOutAuthcode);
            String selectEnPassword = QvEncrypt.EncodeDevicePassword(authCode);
            return deviceEnPassword.endsWith(selectEnPassword);
        }
    }


    public boolean isOnline() {
        // Reads the live status: only codes 3 and 4 count, and a null status is treated as
        // offline.
        return status != null && (status.getStatus() == 3 || status.getStatus() == 4);
    }

    //是否设置了操作密码
    public boolean isPasswordSet() {
        // Reads the same bit as hasPassword, bit 1 of devicePropertyStatus.
        return hasPassword();
    }

    //是否是分享设备
    public boolean isFromShare() {
        return getState(0);
    }

    public boolean isOnlineStatus() {
        // Uses deviceStatusCode, the last non-negative code, instead of the live status. A later
        // negative status therefore leaves this answer unchanged, unlike isOnline.
        return DataUtils.checkIntValue(deviceStatusCode, 3, 4);
    }

    //是否有超级密码
    public boolean hasPassword() {
        return getState(1);
    }

    public void setPasswordSet(boolean passwordSet) {
        // Writes bit 1, the bit read by hasPassword and isPasswordSet.
        setState(1, passwordSet);
    }

    @Override
    public String toString() {
        // Reads the helper fields directly, not through their getters, so ability and channel info
        // print as null until built and printing never creates them.
        return "Device{"
                + "deviceName='" + deviceName + '\''
                + ", username='" + username + '\''
                + ", password='" + password + '\''
                + ", passwordExpired='" + passwordExpired + '\''
                + ", cid='" + cid + '\''
                + ", authCode='" + authCode + '\''
                + ", defaultOutAuthcode='" + defaultOutAuthcode + '\''
                + ", dataEncodeKey='" + dataEncodeKey + '\''
                + ", transparentBasedata='" + transparentBasedata + '\''
                + ", lockNum=" + lockNum
                + ", talkMode=" + talkMode
                + ", currentChannel=" + currentChannel
                + ", deviceModel=" + deviceModel
                + ", alarmState=" + alarmState
                + ", channelsInfo='" + channelsInfo + '\''
                + ", deviceSwitchState=" + deviceSwitchState
                + ", screenInfo='" + screenInfo + '\''
                + ", id=" + id
                + ", deviceId='" + deviceId + '\''
                + ", ip='" + ip + '\''
                + ", port=" + port
                + ", previewSteam=" + previewStream
                + ", playbackSteam=" + playbackStream
                + ", type='" + type + '\''
                + ", parentDid='" + parentDid + '\''
                + ", videoSwitch=" + videoSwitch
                + ", screenFlip=" + screenFlip
                + ", url='" + url + '\''
                + ", mode=" + mode
                + ", status=" + status
                + ", coverPic='" + coverPic + '\''
                + ", cgiPort=" + cgiPort
                + ", mac='" + mac + '\''
                + ", currentVersion='" + currentVersion + '\''
                + ", currentVersionReleaseTime='" + currentVersionReleaseTime + '\''
                + ", latestVersion='" + latestVersion + '\''
                + ", latestVersionReleaseTime='" + latestVersionReleaseTime + '\''
                + ", deviceType='" + deviceType + '\''
                + ", upgradeStatus=" + upgradeStatus
                + ", motionDetection=" + motionDetection
                + ", sdCardState='" + sdCardState + '\''
                + ", isDefaultOutAuthCode=" + isDefaultOutAuthCode
                + ", timeZone='" + timeZone + '\''
                + ", tfCardId=" + tfCardId
                + ", deviceAbility=" + deviceAbility
                + ", deviceChannelsInfo=" + deviceChannelsInfo
                + ", fps=" + fps
                + '}';
    }
}
