/*
 * Holds everything known about one device: login credentials and address for direct CGI access,
 * cloud parameters such as umid, auth codes and the data encode key, sharing and permission data,
 * and a hardware description. Most members are plain accessors, but some values are derived
 * lazily. Protocol type and device model are filled in through QvDeviceHelper whenever they are
 * read while still unknown. The ability and permission wrappers are built on demand from
 * transparentBasedata and powers and kept in step when those strings change. updateDeviceInfo
 * merges a dynamic-password response into the object, and getNewInstance makes an editable copy
 * with its own channel list.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QvDevice {
    /**
     * Values for protocolType; UNKNOWN is the sentinel that makes getProtocolType ask
     * QvDeviceHelper to resolve the value.
     */
    public static final int PROTOCOL_TYPE_UNKNOWN = -1;
    public static final int PROTOCOL_TYPE_1 = 0;
    public static final int PROTOCOL_TYPE_2 = 1;
    /**
     * Values for deviceCategory; the field starts at -1, which matches none of them, until a
     * category is assigned.
     */
    public static final int DEVICE_CATEGORY_PT_SHAKING = 0;// 摇头机
    public static final int DEVICE_CATEGORY_CUBE = 1;// 球机
    public static final int DEVICE_CATEGORY_INNER_DOOR_BELL = 2;// 室内门铃
    public static final int DEVICE_CATEGORY_BULLET = 3;// 枪机
    public static final int DEVICE_CATEGORY_PANORAMIC = 4;// 全景
    public static final int DEVICE_CATEGORY_UVR = 5;// UVR设备
    public static final int DEVICE_CATEGORY_V_BULLET = 6;// 枪机
    public static final int DEVICE_CATEGORY_TUBE = 7;// 管状机
    public static final int DEVICE_CATEGORY_HEMISPHERE = 8;// 半球机
    public static final int DEVICE_CATEGORY_CONCH = 9;// 海螺机
    public static final int DEVICE_CATEGORY_FLY_SAUCER = 10;// 飞碟机
    public static final int DEVICE_CATEGORY_NVR = 11;// NVR
    public static final int DEVICE_CATEGORY_BOX = 12;// 胖胖机
    public static final int DEVICE_CATEGORY_OUT_DOOR_BELL = 13;// 室外门铃

    /**
     * Values for deviceModel; UNKNOWN (0) is also the field's default, so getDeviceModel keeps
     * resolving it through QvDeviceHelper until another value is stored.
     */
    public static final int DEVICE_MODEL_UNKNOWN = 0;
    public static final int DEVICE_MODEL_VDP = 1;// VDP
    public static final int DEVICE_MODEL_IOT = 2;
    public static final int DEVICE_MODEL_VSU = 3;

    /**
     * Values for cgiType and typeOfPwdEncrypted, both of which start at UNKNOW (0).
     */
    public static final int CGI_TYPE_UNKNOW = 0;
    public static final int CGI_TYPE_ENCRYPT_PWD = 1;
    public static final int CGI_TYPE_CLEAR_PWD = 2;

    /**
     * Values for shareState; -1 is also the field's initial value.
     */
    public static final int SHARE_STATE_UNKNOWN = -1;
    public static final int SHARE_STATE_WAIT_ACCEPT = 0; // 待接受
    public static final int SHARE_STATE_ACCEPT = 1; // 已接受
    public static final int SHARE_STATE_IGNORE = 2; // 已忽略

    /**
     * Values for cloudType; isHsDevice tests for CLOUD_TYPE_HS, and updateDeviceInfo switches to
     * it when the response flags the device.
     */
    public static final int CLOUD_TYPE_UNKNOWN = 0;
    public static final int CLOUD_TYPE_QV = 1;
    public static final int CLOUD_TYPE_HS = 2; // 海思云
    
    /**
     * These defaults stay in place unless a constructor or setter replaces them; of the
     * constructors, only the five-argument one sets port, so the others leave it at 34567.
     */
    private String security = "username"; // 添加设备安全方式，默认为 username
    private String username = "adminapp"; // 添加设备账号，默认为 adminapp
    /**
     * Left null until set; getPassword turns a null into an empty string and stores it, while
     * getNewInstance copies the raw field, so a null that was never read survives copying.
     */
    private String password;
    private String ip = "127.0.0.1";
    private int cgiPort = 443; // CGI 通信端口
    private int port = 34567; // 底层端口号
    private boolean localMode = false; // 默认非局域网模式
    /**
     * 云设备参数
     */
    private String umid;
    private String devName;
    private String authCode;
    /**
     * -1 means no value received yet; updateDeviceInfo only overwrites it with response values
     * other than -1.
     */
    private int isDefaultOutAuthcode = -1;
    private String defaultOutAuthcode;
    private String dataEncodeKey;
    private String pwdExpiredTime;
    private String transparentBasedata; // 透传能力
    private boolean isLanConnect = false; // 判断设备是否是 lan 直连

    /**
     * 设备权限
     */
    private String powers;
    private String weekdays;
    private String periods;

    /**
     * -1 marks these counters as not yet provided.
     */
    private int isRead = -1;
    private int shareNum = -1;
    private int shareLimits = -1;

    private int fromShare = -1; // 0：自己的设备，1：分享来的设备，-1：被分享时还未指定这个值
    private int shareState = -1; // 设备分享后，用户操作的状态，取值参考本类的 SHARE_STATE_XXX 常量
    private String accountId;
    private String memoName;

    private int state;
    private String model;
    private String type;
    /**
     * -1 means unknown; updateDeviceInfo replaces it only when the response carries a non-null
     * count.
     */
    private int channelNum = -1;
    private int deviceModel = 0; // 取值参考本类的 DEVICE_MODEL_XXX 常量
    private int deviceCategory = -1; // 摇头机、球机（枪机）、门铃、全景、UVR 分类
    private int cloudType = CLOUD_TYPE_UNKNOWN;

    /**
     * 设备自定义参数
     */
    private int protocolType = PROTOCOL_TYPE_UNKNOWN; // cgi 协议类型

    private int motionDetectionSensitivity;
    private String motionDetectionRange;
    private boolean dhcp;
    private String submask;
    private String gateway;
    private String ipAddress;

    private int typeOfPwdEncrypted = 0; // 密码是否加密/加密类型（参考本类的 CGI_TYPE_XXX 常量对象）
    private int passwordSHA256 = 0;

    /**
     * Null until set; getNewInstance copies each Channel instead of sharing this list.
     */
    private List<Channel> channelList;
    /**
     * Built lazily by getQvDeviceAbility from umid and transparentBasedata, or injected through
     * setQvDeviceAbility; copies made by getNewInstance hold the same instance.
     */
    private QvDeviceAbility qvDeviceAbility;

    private String invitePage; // 邀请链接
    private String oemid;
    private String inviteCode;
    private String expireMinutes;

    /**
     * 其他描述字段
     */
    private boolean derectMode; // 是否使用 lan 直连

    private QvDeviceAttachmentInfo qvDeviceAttachmentInfo;

    /**
     * Created lazily from powers in getQvDevicePermission and resynced by setPowers;
     * getNewInstance does not carry it over, so a copy builds its own from the copied powers.
     */
    private QvDevicePermission qvDevicePermission;

    public QvDevice() {
    }

    /**
     * The umid argument becomes the login username and the dynamic password the password; the umid
     * field itself is left unset. The cgiType initialiser declared further down runs before this
     * body, so the argument replaces CGI_TYPE_UNKNOW.
     */
    public QvDevice(int cloudType, String umid, String dynamicPwd, int cgiType) {
        this.cloudType = cloudType;
        this.username = umid;
        this.password = dynamicPwd;
        this.cgiType = cgiType;
    }

    /**
     * Direct-address login; port keeps its default and every cloud field stays unset.
     */
    public QvDevice(String username, String password, String ip, int cgiPort) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
    }
    
    public QvDevice(String username, String password, String ip, int port, int cgiPort) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.port = port;
        this.cgiPort = cgiPort;
    }

    /**
     * Combines the direct-address credentials with the cloud parameters; port keeps its default.
     */
    public QvDevice(String username, String password, String ip, int cgiPort, String umid, String devName,
                    String authcode, String dataEncodeKey, String pwdExpired) {
        this.username = username;
        this.password = password;
        this.ip = ip;
        this.cgiPort = cgiPort;
        this.umid = umid;
        this.devName = devName;
        this.authCode = authcode;
        this.dataEncodeKey = dataEncodeKey;
        this.pwdExpiredTime = pwdExpired;
    }

    public void setInvitePage(String invitePage) {
        this.invitePage = invitePage;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        // A null is normalised to "" and stored, so callers never see null, and later copies also
        // carry the empty string.
        if (password == null) {
            password = "";
        }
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

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPwdExpiredTime() {
        // Same null-to-empty normalisation as getPassword, written back into the field.
        if (pwdExpiredTime == null) {
            pwdExpiredTime = "";
        }
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public String getDataEncodeKey() {
        // Same null-to-empty normalisation; a copy made after this call carries "" instead of
        // null.
        if (dataEncodeKey == null) {
            dataEncodeKey = "";
        }
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public String getDefaultOutAuthcode() {
        return defaultOutAuthcode;
    }

    public void setDefaultOutAuthcode(String defaultOutAuthcode) {
        this.defaultOutAuthcode = defaultOutAuthcode;
    }

    public int getFromShare() {
        return fromShare;
    }

    public void setFromShare(int fromShare) {
        this.fromShare = fromShare;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
        // Pushes the new string into an already built permission object so it does not go stale;
        // Objects.equals tolerates null on either side. When no permission object exists yet,
        // nothing more is needed because getQvDevicePermission builds one from the current powers.
        if(qvDevicePermission != null && !Objects.equals(qvDevicePermission.getData(),powers)){
            qvDevicePermission.setData(powers);
        }
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getShareLimits() {
        return shareLimits;
    }

    public void setShareLimits(int shareLimits) {
        this.shareLimits = shareLimits;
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

    public String getOemid() {
        return oemid;
    }

    public void setOemid(String oemid) {
        this.oemid = oemid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public boolean isDerectMode() {
        return derectMode;
    }

    public void setDerectMode(boolean derectMode) {
        this.derectMode = derectMode;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getSubmask() {
        return submask;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getTypeOfPwdEncrypted() {
        return typeOfPwdEncrypted;
    }

    public void setTypeOfPwdEncrypted(int typeOfPwdEncrypted) {
        this.typeOfPwdEncrypted = typeOfPwdEncrypted;
    }

    public int getPasswordSHA256() {
        return passwordSHA256;
    }

    public void setPasswordSHA256(int passwordSHA256) {
        this.passwordSHA256 = passwordSHA256;
    }

    public boolean isShareDevice() {
        // Only positive values count as shared, so both 0 (own device) and -1 (unassigned) give
        // false.
        return getFromShare() > 0 ? true : false;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        // "UNDEF" is ignored and the previous model kept; for example setModel("UNDEF") after
        // setModel("X") leaves "X", while null is stored as given.
        if("UNDEF".equals(model)){
            return;
        }
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Same "UNDEF" filter as setModel.
        if("UNDEF".equals(type)){
            return;
        }
        this.type = type;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getProtocolType() {
        // While the value is still UNKNOWN, each read first hands this object to QvDeviceHelper
        // and then returns whatever protocolType holds afterwards; if the helper leaves it
        // unknown, the helper runs again on the next read.
        if (protocolType == PROTOCOL_TYPE_UNKNOWN) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(this);
        }
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public int getDeviceModel() {
        // Resolves lazily in the same way as getProtocolType, calling QvDeviceHelper on every read
        // while deviceModel is 0.
        if (deviceModel == DEVICE_MODEL_UNKNOWN) {
            QvDeviceHelper.getInstance().setDeviceModelInfo(this);
        }
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public boolean isLanConnect() {
        return isLanConnect;
    }

    public void setLanConnect(boolean lanConnect) {
        isLanConnect = lanConnect;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    // 获取能力集
    public QvDeviceAbility getQvDeviceAbility() {
        // The first call fixes the umid passed to the ability object; later changes to umid are
        // not forwarded to it.
        if (qvDeviceAbility == null) {
            qvDeviceAbility = new QvDeviceAbility(umid, transparentBasedata);
        }
        // Resyncs when transparentBasedata has changed; an empty or null string never clears data
        // the ability object already holds.
        if (!TextUtils.isEmpty(transparentBasedata)
                && !transparentBasedata.equals(qvDeviceAbility.getData())) {
            qvDeviceAbility.setData(transparentBasedata);
        }

        return qvDeviceAbility;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    /**
     * Declared after the constructors, but field initialisers run before any constructor body, so
     * it already holds CGI_TYPE_UNKNOW there.
     */
    private int cgiType = CGI_TYPE_UNKNOW;

    // 获取设备cgi密码类型
    public int getCgiType() {
        return cgiType;
    }

    // 设置设备cgi密码类型
    public void setCgiType(int cgiType) {
        this.cgiType = cgiType;
    }

    public boolean isHsDevice() {
        return getCloudType() == CLOUD_TYPE_HS;
    }

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getHsDeviceInfo() {
        // Returns null when compatibility with that cloud type is switched off, otherwise 1 for an
        // HS device and 0 for any other, for example 1 when cloudType is CLOUD_TYPE_HS.
        if (SDKVariates.isCompatHsDevice()) {
            return isHsDevice() ? 1 : 0;
        }
        return null;
    }

    public void setQvDeviceAbility(QvDeviceAbility qvDeviceAbility) {
        this.qvDeviceAbility = qvDeviceAbility;
    }

    public QvDeviceAttachmentInfo getQvDeviceAttachmentInfo() {
        return qvDeviceAttachmentInfo;
    }

    public void setQvDeviceAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
        this.qvDeviceAttachmentInfo = qvDeviceAttachmentInfo;
    }

    public QvDevicePermission getQvDevicePermission() {
        // Built once from the powers held at the time; after that, setPowers keeps it current.
        if(qvDevicePermission == null){
            qvDevicePermission = new QvDevicePermission(powers);
        }
        return qvDevicePermission;
    }

    /**
     * 获取一个新的实例对象，用于重新赋值
     *
     * @return 复制了当前属性的新实例
     */
    public QvDevice getNewInstance() {
        // Only the properties set below are carried over; any other field keeps its declared
        // default in the copy.
        QvDevice newInstance = new QvDevice();
        newInstance.setSecurity(security);
        newInstance.setUsername(username);
        newInstance.setPassword(password);
        newInstance.setIp(ip);
        newInstance.setCgiPort(cgiPort);
        newInstance.setPort(port);
        newInstance.setLocalMode(localMode);
        newInstance.setUmid(umid);
        newInstance.setDevName(devName);
        newInstance.setAuthCode(authCode);
        newInstance.setPwdExpiredTime(pwdExpiredTime);
        newInstance.setDataEncodeKey(dataEncodeKey);
        newInstance.setState(state);
        newInstance.setIsDefaultOutAuthcode(isDefaultOutAuthcode);
        newInstance.setDefaultOutAuthcode(defaultOutAuthcode);
        newInstance.setTransparentBasedata(transparentBasedata);
        newInstance.setFromShare(fromShare);
        newInstance.setAccountId(accountId);
        newInstance.setMemoName(memoName);
        // The fresh copy has no permission object yet, so this only stores the string.
        newInstance.setPowers(powers);
        newInstance.setWeekdays(weekdays);
        newInstance.setPeriods(periods);
        newInstance.setIsRead(isRead);
        newInstance.setShareNum(shareNum);
        newInstance.setShareLimits(shareLimits);
        newInstance.setMotionDetectionSensitivity(motionDetectionSensitivity);
        newInstance.setMotionDetectionRange(motionDetectionRange);
        newInstance.setOemid(oemid);
        newInstance.setInviteCode(inviteCode);
        newInstance.setExpireMinutes(expireMinutes);
        // A model of "UNDEF" can never be stored, so the filter in setModel does not drop anything
        // here; null copies as null.
        newInstance.setModel(model);
        newInstance.setType(type);
        newInstance.setChannelNum(channelNum);
        newInstance.setDeviceCategory(deviceCategory);
        // Raw fields are copied rather than read through the getters, so unresolved protocol and
        // model values stay unresolved and are resolved again when the copy is first read.
        newInstance.setProtocolType(protocolType);
        newInstance.setShareState(shareState);
        newInstance.setTypeOfPwdEncrypted(typeOfPwdEncrypted);
        newInstance.setDeviceModel(deviceModel);
        newInstance.setCloudType(cloudType);
        newInstance.setCgiType(cgiType);
        // Shares the ability and attachment objects with the original, so changes made through
        // either instance show in both.
        newInstance.setQvDeviceAbility(qvDeviceAbility);
        newInstance.setQvDeviceAttachmentInfo(qvDeviceAttachmentInfo);
        // Each channel is duplicated, so renaming a channel in the copy leaves the original
        // untouched; a null list stays null in the copy.
        if (channelList != null) {
            List<Channel> list = new ArrayList<>(channelList.size());
            for (Channel channel : channelList) {
                list.add(channel.getNewInstance());
            }
            newInstance.setChannelList(list);
        }

        return newInstance;
    }

    // 用户密码相关接口返回字段更新
    public void updateDeviceInfo(DevDynamicPwdResp.Content content) {
        // Expects a non-null content; empty strings from the response never overwrite stored
        // values.
        if (!TextUtils.isEmpty(content.getDataEncodeKey())) {
            dataEncodeKey = content.getDataEncodeKey();
        }
        if (!TextUtils.isEmpty(content.getPwdExpired())) {
            pwdExpiredTime = content.getPwdExpired();
        }
        // For a device flagged as HS, the dynamic password goes to QvDeviceHelper instead of being
        // stored directly as the password; otherwise a non-empty dynamic password replaces the
        // password.
        if (content.getIsHsDevice() != null && content.getIsHsDevice() == 1) {
            cloudType = CLOUD_TYPE_HS;
            QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(this, content.getDynamicPwd());
        } else if (!TextUtils.isEmpty(content.getDynamicPwd())) {
            password = content.getDynamicPwd();
        }
        if (!TextUtils.isEmpty(content.getTransparentBasedata())) {
            transparentBasedata = content.getTransparentBasedata();
        }
        // -1 in the response means the flag is absent, so the stored value is kept.
        if (content.getIsDefaultOutAuthcode() != -1) {
            isDefaultOutAuthcode = content.getIsDefaultOutAuthcode();
        }
        // Unlike the fields above, an empty string here is still applied; only null is skipped.
        if (content.getDefaultOutAuthCode() != null) {
            defaultOutAuthcode = content.getDefaultOutAuthCode();
        }
        if (!TextUtils.isEmpty(content.getAuthCode())) {
            authCode = content.getAuthCode();
        }

        // This goes through setPowers, so an existing QvDevicePermission is resynced with the
        // new powers.
        setPowers(content.getPowers());
        // Weekdays and periods are replaced with whatever the response carries, null included.
        weekdays = content.getWeekdays();
        periods = content.getPeriods();
        // The count is boxed in the response, so null means absent and keeps the current value.
        if (content.getChannelNum() != null) {
            channelNum = content.getChannelNum();
        }
    }

    /**
     * One entry of a device's channel list: its number, display name and CHANNEL_TYPE_XXX kind.
     */
    public static class Channel {
        public static final int CHANNEL_TYPE_ANALOG = 1;
        public static final int CHANNEL_TYPE_DIGITAL = 2;
        public static final int CHANNEL_TYPE_NORMAL = 3;
        public static final int CHANNEL_TYPE_ZERO = 4;

        private int channel;
        private String name;
        private int channelType;

        /**
         * Leaves channelType at 0, which matches none of the constants until setChannelType is
         * called.
         */
        public Channel() {
        }

        /**
         * Channels created this way default to CHANNEL_TYPE_NORMAL.
         */
        public Channel(int channel, String name) {
            this.channel = channel;
            this.name = name;
            channelType = CHANNEL_TYPE_NORMAL;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public Channel getNewInstance() {
            // The two-argument constructor sets NORMAL first, so the original type is copied over
            // it, keeping even a 0 type from the no-argument constructor.
            Channel channel = new Channel(getChannel(), getName());
            channel.setChannelType(channelType);
            return channel;
        }
    }

}
