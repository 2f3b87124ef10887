/*
 * Builds the request envelopes that the device layer sends to devices, with one static factory per
 * device command. Each factory copies its arguments into a request bean, wraps that bean in a Body
 * tagged with one of the command strings declared below, and passes the Body to initEnvelope.
 * initEnvelope pairs the Body with a Header from initHeader, which picks credentials by device
 * kind and connection path and hands HS devices to initHsHeader, where a random nonce is made for
 * each call. The class keeps no mutable state, so the factories can be called in any order, and
 * each call returns a new Envelope.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.Body;
import com.taltalia.qvweb.device.bean.requset.CheckUnlockPasswordContent;
import com.taltalia.qvweb.device.bean.requset.Content;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.DeviceUnlockContent;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.requset.GetAlarmProgramContent;
import com.taltalia.qvweb.device.bean.requset.GetFpsContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordAlarmContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordMessageContent;
import com.taltalia.qvweb.device.bean.requset.GetRecordSessionContent;
import com.taltalia.qvweb.device.bean.requset.GetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.requset.Header;
import com.taltalia.qvweb.device.bean.requset.ModifyDevOuterAuthCode;
import com.taltalia.qvweb.device.bean.requset.OpenLockContent;
import com.taltalia.qvweb.device.bean.requset.Record;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetDebugSyncTimeContent;
import com.taltalia.qvweb.device.bean.requset.SetDeviceConnectModeContent;
import com.taltalia.qvweb.device.bean.requset.SetDeviceFormatContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetHumanDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetHumantraceInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetMotionDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetMoveDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetNetworkConfigContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetPanTiltControlContent;
import com.taltalia.qvweb.device.bean.requset.SetScreenFlipStateContent;
import com.taltalia.qvweb.device.bean.requset.SetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetSmartLightModeContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.SetUnlockPasswordContent;
import com.taltalia.qvweb.device.bean.requset.SetWifiInfoContent;
import com.taltalia.qvweb.device.bean.requset.SummerTimeContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.requset.VideoSwitchContent;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static builders only. Nothing here sends a request; each method assembles the header and body
 * objects and returns them.
 */
public class DeviceRequestHelp {
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    private static final String CONTENT_TYPE_XML = "application/xml;charset=utf-8";
    /**
     * Command names. Each Body constructor receives one of these strings as its command, and that
     * string names the operation the envelope carries.
     */
    private static final String COMMAND_MODIFY_VERIFICATION_CODE = "set.seurity.verifycode";
    private static final String COMMAND_OPEN_LOCK = "set.device.opendoor";
    private static final String COMMAND_GET_RECORD_MESSAGE = "get.record.message";
    private static final String COMMAND_GET_SHAPE_MIRROR = "get.shape.mirror";
    private static final String COMMAND_SET_SHAPE_MIRROR = "set.shape.mirror";
    private static final String COMMAND_GET_VIDEO_SWITCH = "get.videoswitch.vionoff";
    private static final String COMMAND_SET_VIDEO_SWITCH = "set.videoswitch.vionoff";
    private static final String COMMAND_SET_PAN_TILT_CONTROL_POSITION = "set.ptz.position";
    private static final String COMMAND_GET_PAN_TILT_CONTROL_POSITION = "get.ptz.position";
    private static final String COMMAND_SET_WIFI_INFO = "set.wifi.info";
    private static final String COMMAND_GET_SYSTEM_ABILITY_INFO = "get.system.ability";
    private static final String COMMAND_GET_NETWORK_WORKMODE = "get.network.workmode";
    private static final String COMMAND_SET_NETWORK_WORKMODE = "set.network.workmode";
    private static final String COMMAND_GET_DEVICE_INFO = "get.product.info";
    private static final String COMMAND_GET_TF_CARD_INFO = "get.tfcard.info";
    private static final String COMMAND_GET_DEVICE_UPGRADE_STATUS = "get.system.upgradestatus";
    private static final String COMMAND_GET_DEVICE_UPGRADE_PROCESS = "get.system.upgradeprocess";
    private static final String COMMAND_GET_DEVICE_LATEST_VERSION = "get.system.upgradeversion";
    private static final String COMMAND_SET_DEVICE_UPGRADE = "set.system.upgrade";
    private static final String COMMAND_GET_NETWORK_CONFIG = "get.network.config";
    private static final String COMMAND_SET_NETWORK_CONFIG = "set.network.config";
    private static final String COMMAND_GET_TIME_ZONE = "get.product.time";
    private static final String COMMAND_SET_TIME_ZONE = "set.product.time";
    private static final String COMMAND_SET_SUMMER_TIME = "set.system.summertime";
    private static final String COMMAND_GET_RECORD_ALARM_INFO = "get.record.alarmrecord";
    private static final String COMMAND_GET_MOTION_DETECTION = "get.motiondetection.info";
    private static final String COMMAND_SET_MOTION_DETECTION = "set.motiondetection.info";
    private static final String COMMAND_GET_RECORD_SESSION = "get.record.session";
    private static final String COMMAND_GET_DEVICE_ALL_INFO = "get.device.status";
    private static final String COMMAND_SET_TF_CARD_FORMAT = "set.tfcard.format";
    private static final String COMMAND_SET_RECORD_CONFIG = "set.record.config";
    private static final String COMMAND_GET_QR_CODE = "get.device.qrcode";
    private static final String COMMAND_GET_RECORD_CONFIG = "get.record.config";
    private static final String COMMAND_SET_FPS = "set.encode.fps";
    private static final String COMMAND_GET_FPS = "get.encode.fps";
    private static final String COMMAND_GET_DEVICE_SECRET = "get.device.streamkey";
    private static final String COMMAND_GET_DEVICE_ALARM_SCHEDULE = "get.alarm.motiondetection.schedule";
    private static final String COMMAND_SET_DEVICE_ALARM_SCHEDULE = "set.alarm.motiondetection.schedule";
    private static final String COMMAND_SET_UNLOCK_PASSWORD = "set.opendoor.password";
    private static final String COMMAND_CHECK_UNLOCK_PASSWORD = "set.opendoor.checkpassword";
    private static final String COMMAND_GET_MOVEDETECTION_INFO = "get.movedetection.info";
    private static final String COMMAND_SET_MOVEDETECTION_INFO = "set.movedetection.info";
    private static final String COMMAND_SET_PTZ_PRESET = "set.ptz.preset";
    private static final String COMMAND_GET_PTZ_PRESET = "get.ptz.preset";
    private static final String COMMAND_SET_PTZ_PRESET_CLEAR = "set.ptz.preset.clear";
    private static final String COMMAND_SET_PTZ_PRESET_GOTO = "ctrl.ptz.preset.goto";
    private static final String COMMAND_GET_VIDEO_TIME_TITLE = "get.video.timetitle";
    private static final String COMMAND_SET_HUMANTRACE_INFO = "set.humantrace.info";
    private static final String COMMAND_GET_HUMANTRACE_INFO = "get.humantrace.info";
    private static final String COMMAND_SET_DEBUG_SYNC_TIME = "set.debug.synctime";
    private static final String COMMAND_SET_CRYDETECTION = "set.alarm.crydetection";
    private static final String COMMAND_GET_CRYDETECTION = "get.alarm.crydetection";
    private static final String COMMAND_SET_HUMANDETECTION = "set.alarm.humandetection";
    private static final String COMMAND_GET_HUMANDETECTION = "get.alarm.humandetection";
    private static final String COMMAND_SET_SMART_LIGHT_MODE = "set.smart.lightmode";
    private static final String COMMAND_SET_SMART_LIGHT_INFO = "set.smart.lightinfo";
    private static final String COMMAND_GET_SMART_LIGHT_INFO = "get.smart.lightinfo";
    private static final String COMMAND_GET_WIFI_LIST = "get.wifi.list";
    private static final String COMMAND_GET_ATTACHMENT_INFO = "get.device.attachInfo";
    private static final String COMMAND_GET_DEVICE_UNLOCK = "set.device.opendoor";

    /**
     * Turns a search parameter into a record-list query. Media type and record type are converted
     * through CgiUtils, and both times are serialized with parseXml, so qvSearchParam and both of
     * its times must be non-null.
     */
    static Envelope getRecordSession(QvDevice device, QvSearchParam qvSearchParam) {
        Record record = new Record();
        record.setFileType(CgiUtils.toCgiFileType(qvSearchParam.mediaType));
        record.setOccurType(CgiUtils.toCgiOccurType(qvSearchParam.recordType));
        // chNo is 0-based, but the channel sent is 1-based, so chNo 0 becomes the string "1". The
        // field is a String here, unlike the int channel in getRecordAlarm.
        record.setChannels(String.valueOf(qvSearchParam.chNo + 1));
        record.setStartTime(qvSearchParam.startTime.parseXml());
        record.setEndTime(qvSearchParam.endTime.parseXml());
        GetRecordSessionContent recordSessionContent = new GetRecordSessionContent(record);
        Body<GetRecordSessionContent> body = new Body<>(COMMAND_GET_RECORD_SESSION, recordSessionContent);
        return initEnvelope(device, body);
    }

    /**
     * Looks up one record by its id. Only the id is set on the Record; every other field keeps its
     * default.
     */
    static Envelope getRecordMessage(QvDevice device, String id) {
        Record record = new Record();
        record.setId(id);
        GetRecordMessageContent recordMessageContent = new GetRecordMessageContent(record);
        Body<GetRecordMessageContent> recordMessageBody = new Body<>(COMMAND_GET_RECORD_MESSAGE, recordMessageContent);
        return initEnvelope(device, recordMessageBody);
    }

    /**
     * Reads that take no parameters share initSimpleEnvelope, which sends an empty Content under
     * the command name.
     */
    static Envelope getScreenFlipState(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_SHAPE_MIRROR);
    }

    /**
     * Only flipState 1 maps to "up_down". Every other value, such as 0, 2 or -1, turns the mirror
     * off with "close".
     */
    static Envelope setScreenFlipState(QvDevice device, int flipState, int rotateState) {
        String ovUpDown = flipState == 1 ? "up_down" : "close";
        SetScreenFlipStateContent.Mirror mirrorValue = new SetScreenFlipStateContent.Mirror(ovUpDown);
        SetScreenFlipStateContent userNetworkContent = new SetScreenFlipStateContent();
        userNetworkContent.setMirror(mirrorValue);

        // Rotation accepts only 0, 90, 180 and 270, which map to "close", "r90", "r180" and
        // "r270". Any other angle, such as 45, leaves rotateValue empty.
        String rotateValue = "";
        if (rotateState == 90) {
            rotateValue = "r90";
        } else if (rotateState == 180) {
            rotateValue = "r180";
        } else if (rotateState == 270) {
            rotateValue = "r270";
        } else if (rotateState == 0) {
            rotateValue = "close";
        }

        // A Rotate element is always attached. When rotateValue is empty, its value is simply not
        // set, so it keeps whatever Rotate holds by default.
        SetScreenFlipStateContent.Rotate rotate = new SetScreenFlipStateContent.Rotate();
        if (!TextUtils.isEmpty(rotateValue)) rotate.setValue(rotateValue);

        userNetworkContent.setRotate(rotate);
        Body<SetScreenFlipStateContent> body = new Body<>(COMMAND_SET_SHAPE_MIRROR, userNetworkContent);
        return initEnvelope(device, body);
    }

    static Envelope getVideoSwitch(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_VIDEO_SWITCH);
    }

    /**
     * state 1 gives "video_on"; any other value, 0 included, gives "video_off".
     */
    static Envelope setVideoSwitch(QvDevice device, int state) {
        String vionoff = state == 1 ? "video_on" : "video_off";
        VideoSwitchContent.Vionoff vionoffValue = new VideoSwitchContent.Vionoff(vionoff);
        VideoSwitchContent userNetworkContent = new VideoSwitchContent(vionoffValue);
        Body<VideoSwitchContent> body = new Body<>(COMMAND_SET_VIDEO_SWITCH, userNetworkContent);
        return initEnvelope(device, body);
    }

    static Envelope getPTZ(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_PAN_TILT_CONTROL_POSITION);
    }

    /**
     * The panTilt string is forwarded unchanged as the position value. No direction or range check
     * is done here.
     */
    static Envelope setPTZ(QvDevice device, String panTilt) {
        SetPanTiltControlContent.Position positionValue = new SetPanTiltControlContent.Position(panTilt);
        SetPanTiltControlContent panTiltControlContent = new SetPanTiltControlContent(positionValue);
        Body<SetPanTiltControlContent> body = new Body<>(COMMAND_SET_PAN_TILT_CONTROL_POSITION, panTiltControlContent);
        return initEnvelope(device, body);
    }

    /**
     * Unlike the other factories, this one builds its header directly instead of through
     * initHeader. It therefore always sends the device's stored username and password, and never
     * uses the HS nonce header or the LAN auth-code login.
     */
    static Envelope setWifiInfo(QvDevice device, String ssid, String password) {
        SetWifiInfoContent.Info info = new SetWifiInfoContent.Info(ssid, password);
        SetWifiInfoContent setWifiInfoContent = new SetWifiInfoContent(info);
        Body<SetWifiInfoContent> body = new Body<>(COMMAND_SET_WIFI_INFO, setWifiInfoContent);
        int passwdEntryLevel = device.getTypeOfPwdEncrypted();
        Header header = new Header(device.getSecurity(), device.getUsername(), device.getPassword());
        // The password-encode flag "1" is added only when getTypeOfPwdEncrypted returns 1. For any
        // other value, the header keeps its three-argument form.
        if (passwdEntryLevel == 1)
            header.setPasswordencode("1");
        return new Envelope(header, body);
    }

    static Envelope getTfCardInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_TF_CARD_INFO);
    }

    /**
     * This is the only public factory; otherwise it is the same empty-content read as the others.
     */
    public static Envelope getSystemAbilityInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_SYSTEM_ABILITY_INFO);
    }

    /**
     * Queries alarm-triggered recordings at one point in time. Only startTime is used, as the
     * timestamp. The stream type is also sent, which getRecordSession does not send.
     */
    static Envelope getRecordAlarm(QvDevice device, QvSearchParam qvSearchParam) {
        Header header = initHeader(device);
        GetRecordAlarmContent.Record record = new GetRecordAlarmContent.Record();
        record.setFiletype(CgiUtils.toCgiFileType(qvSearchParam.mediaType));
        record.setStream(CgiUtils.toCgiSteamType(qvSearchParam.streamType));
        record.setOccurType(CgiUtils.toCgiOccurType(qvSearchParam.recordType));
        // Uses the same 0-based to 1-based shift as getRecordSession but stores an int, so chNo 2
        // becomes 3.
        record.setChannel(qvSearchParam.chNo + 1);
        record.setTimestamp(qvSearchParam.startTime.parseXml());

        GetRecordAlarmContent recordContent = new GetRecordAlarmContent(record);
        Body<GetRecordAlarmContent> body = new Body<>(COMMAND_GET_RECORD_ALARM_INFO, recordContent);
        // Builds the envelope from initHeader directly, which gives the same result as calling
        // initEnvelope.
        return new Envelope(header, body);
    }

    static Envelope getMotionDetection(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_MOTION_DETECTION);
    }

    /**
     * chNo is passed through as given, without the +1 shift used by the record queries, so the
     * caller must supply the channel number in the form the device expects.
     */
    static Envelope setMotionDetection(QvDevice device, int chNo, boolean state) {
        SetMotionDetectionContent.MotionDetection motionDetection = new SetMotionDetectionContent.MotionDetection();
        if (state) {
            motionDetection.setEnabled("true");
        } else {
            motionDetection.setEnabled("false");
        }
        // supported is always sent as the literal list "true,false", next to whichever enabled
        // value was chosen above.
        motionDetection.setSupported("true,false");
        SetMotionDetectionContent.Channel channel = new SetMotionDetectionContent.Channel(chNo, motionDetection);
        SetMotionDetectionContent motionDetectionContent = new SetMotionDetectionContent(channel);
        Body<SetMotionDetectionContent> body = new Body<>(COMMAND_SET_MOTION_DETECTION, motionDetectionContent);
        return initEnvelope(device, body);
    }

    /**
     * state 1 gives "on"; every other value gives "off".
     */
    static Envelope setSummerTime(QvDevice device, int state) {
        String onOff = state == 1 ? "on" : "off";
        SummerTimeContent.SummerTime summerTime = new SummerTimeContent.SummerTime(onOff);
        SummerTimeContent summerTimeContent = new SummerTimeContent(summerTime);
        Body<SummerTimeContent> body = new Body<>(COMMAND_SET_SUMMER_TIME, summerTimeContent);
        return initEnvelope(device, body);
    }

    /**
     * Works like setMotionDetection but also sends the sensitivity as its decimal string, so 5
     * becomes "5". No range check is applied.
     */
    static Envelope setMotionDetectionSensitivity(QvDevice device, int chNo, boolean state, int sensitivity) {
        SetMotionDetectionContent.MotionDetection motionDetection = new SetMotionDetectionContent.MotionDetection();
        if (state) {
            motionDetection.setEnabled("true");
        } else {
            motionDetection.setEnabled("false");
        }
        motionDetection.setSensitivity(sensitivity + "");
        motionDetection.setSupported("true,false");
        SetMotionDetectionContent.Channel channel = new SetMotionDetectionContent.Channel(chNo, motionDetection);
        SetMotionDetectionContent motionDetectionContent = new SetMotionDetectionContent(channel);
        Body<SetMotionDetectionContent> body = new Body<>(COMMAND_SET_MOTION_DETECTION, motionDetectionContent);
        return initEnvelope(device, body);
    }

    /**
     * Variant driven by a config object, with the channel fixed at 1. Enabled and sensitivity are
     * written only when the config holds non-null values, so a config with only sensitivity 3
     * sends sensitivity "3" and leaves enabled unset.
     */
    static Envelope setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig qvAlarmConfig) {
        SetMotionDetectionContent.MotionDetection motionDetection = new SetMotionDetectionContent.MotionDetection();
        if (qvAlarmConfig.getEnable() != null) {
            motionDetection.setEnabled(qvAlarmConfig.getEnable() ? "true" : "false");
        }
        if (qvAlarmConfig.getSensitivity() != null) {
            motionDetection.setSensitivity(String.valueOf(qvAlarmConfig.getSensitivity()));
        }
        motionDetection.setSupported("true,false");
        // Siren and alarm-light values are copied as they are, nulls included, unlike the two
        // guarded fields above.
        motionDetection.setWhistleEnable(qvAlarmConfig.getSiren());
        motionDetection.setAlarmLightEnable(qvAlarmConfig.getAlarmLight());
        SetMotionDetectionContent.Channel channel = new SetMotionDetectionContent.Channel(1, motionDetection);
        SetMotionDetectionContent motionDetectionContent = new SetMotionDetectionContent(channel);
        Body<SetMotionDetectionContent> body = new Body<>(COMMAND_SET_MOTION_DETECTION, motionDetectionContent);
        return initEnvelope(device, body);
    }

    static Envelope getDeviceInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_INFO);
    }

    static Envelope getDeviceUpgradeStatus(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_UPGRADE_STATUS);
    }

    static Envelope getDeviceUpgradeProcess(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_UPGRADE_PROCESS);
    }

    static Envelope getDeviceLatestVersion(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_LATEST_VERSION);
    }

    /**
     * Starting an upgrade takes no parameters, so it uses the same empty-content envelope as the
     * reads.
     */
    static Envelope setDeviceUpgrade(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_SET_DEVICE_UPGRADE);
    }

    static Envelope getTimeZone(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_TIME_ZONE);
    }

    /**
     * Sets the zone and a DST string together in one Time element.
     */
    static Envelope setTimeZone(QvDevice device, String timeZone, String dstset) {
        SetTimeZoneContent.Time time = new SetTimeZoneContent.Time(timeZone, dstset);
        SetTimeZoneContent userNetworkContent = new SetTimeZoneContent(time);
        Body<SetTimeZoneContent> body = new Body<>(COMMAND_SET_TIME_ZONE, userNetworkContent);
        return initEnvelope(device, body);
    }

    /**
     * Variant that fills only the structured DST setting. The zone stays as Time's no-argument
     * constructor leaves it.
     */
    static Envelope setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        SetTimeZoneContent.Time time = new SetTimeZoneContent.Time();
        time.setDstset(dstset);
        SetTimeZoneContent setTimeZoneContent = new SetTimeZoneContent(time);
        Body<SetTimeZoneContent> body = new Body<>(COMMAND_SET_TIME_ZONE, setTimeZoneContent);
        return initEnvelope(device, body);
    }

    /**
     * This four-argument form passes verifyCode through unchanged, null or empty included.
     */
    static Envelope modifyDevOuterAuthCode(QvDevice device, String verifyCode, String authCodeOld, String authCodeNew) {
        ModifyDevOuterAuthCode modifyDevOuterAuthCode = new ModifyDevOuterAuthCode(authCodeOld, authCodeNew, verifyCode);
        Body<ModifyDevOuterAuthCode> body = new Body<>(COMMAND_MODIFY_VERIFICATION_CODE, modifyDevOuterAuthCode);
        return initEnvelope(device,body);
    }

    /**
     * Here an empty or null verifyCode is replaced by "0" before the bean is built, and
     * isLocalMode is passed on to the bean.
     */
    static Envelope modifyDevOuterAuthCode(QvDevice device, String verifyCode, String authCodeOld, String authCodeNew, boolean isLocalMode) {
        if (TextUtils.isEmpty(verifyCode)) {
            verifyCode = "0";
        }
        ModifyDevOuterAuthCode modifyDevOuterAuthCode = new ModifyDevOuterAuthCode(authCodeOld, authCodeNew, verifyCode, isLocalMode);
        Body<ModifyDevOuterAuthCode> body = new Body<>(COMMAND_MODIFY_VERIFICATION_CODE, modifyDevOuterAuthCode);
        return initEnvelope(device,body);
    }

    static Envelope getDeviceAllInfo(QvDevice device){
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_ALL_INFO);
    }

    /**
     * format is an int forwarded as is; this method gives it no meaning of its own.
     */
    static Envelope setDeviceTfCardFormat(QvDevice device, int format) {
        SetDeviceFormatContent formatContent = new SetDeviceFormatContent(format);
        Body<SetDeviceFormatContent> formatBody = new Body<>(COMMAND_SET_TF_CARD_FORMAT, formatContent);
        return initEnvelope(device, formatBody);
    }

    /**
     * Wraps a caller-built VideoProgramContent untouched, so any checking of the schedule is up to
     * the caller.
     */
    static Envelope setDeviceVideoProgram(QvDevice device, VideoProgramContent videoProgramContent) {
        Body<VideoProgramContent> videoProgramContentBody = new Body<>(COMMAND_SET_RECORD_CONFIG, videoProgramContent);
        return initEnvelope(device, videoProgramContentBody);
    }

    static Envelope getDeviceQrCode(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_QR_CODE);
    }

    static Envelope getDeviceVideoProgram(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_RECORD_CONFIG);
    }

    /**
     * The bean constructor takes the password before the lock number, the reverse of this method's
     * parameter order.
     */
    static Envelope openLock(QvDevice device, int loclNumber, String password) {
        OpenLockContent lockContent = new OpenLockContent(password, loclNumber);
        Body<OpenLockContent> openLockContentBody = new Body<>(COMMAND_OPEN_LOCK, lockContent);
        return initEnvelope(device, openLockContentBody);
    }

    /**
     * Every channel in list shares the one streamType. The list is handed to the bean as given.
     */
    static Envelope setFps(QvDevice device, ArrayList<SetFpsContent.Channel> list, int streamType) {
        SetFpsContent fpsContent = new SetFpsContent(list, streamType);
        Body<SetFpsContent> fpsContentBody = new Body<>(COMMAND_SET_FPS, fpsContent);
        return initEnvelope(device, fpsContentBody);

    }

    /**
     * Reads the frame rate for one channel and stream. chNo is not shifted here.
     */
    static Envelope getFps(QvDevice device, int chNo, int streamType) {
        GetFpsContent.Channel channel = new GetFpsContent.Channel(chNo, streamType);
        GetFpsContent fpsContent = new GetFpsContent(channel);
        Body<GetFpsContent> fpsContentBody = new Body<>(COMMAND_GET_FPS, fpsContent);
        return initEnvelope(device, fpsContentBody);
    }

    static Envelope getSecret(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_DEVICE_SECRET);
    }

    /**
     * Sends an empty GetAlarmProgramContent instead of the generic Content, so the body carries
     * that bean's own default fields.
     */
    static Envelope getAlarmProgram(QvDevice device) {
        GetAlarmProgramContent alarmProgramContent = new GetAlarmProgramContent();
        Body<GetAlarmProgramContent> programContentBody = new Body<>(COMMAND_GET_DEVICE_ALARM_SCHEDULE, alarmProgramContent);
        return initEnvelope(device, programContentBody);

    }

    /**
     * Writes a caller-built alarm schedule under the set command that pairs with getAlarmProgram.
     */
    static Envelope setAlarmProgram(QvDevice device, AlarmProgramScheduleContent alarmProgramScheduleContent) {
        Body<AlarmProgramScheduleContent> programContentBody = new Body<>(COMMAND_SET_DEVICE_ALARM_SCHEDULE, alarmProgramScheduleContent);
        return initEnvelope(device, programContentBody);

    }

    /**
     * worKMode is forwarded to the bean as an int; its allowed values are not checked here.
     */
    static Envelope setConnectMode(QvDevice device, int worKMode) {
        SetDeviceConnectModeContent connectModeContent = new SetDeviceConnectModeContent(worKMode);
        Body<SetDeviceConnectModeContent> body = new Body<>(COMMAND_SET_NETWORK_WORKMODE, connectModeContent);
        return initEnvelope(device, body);
    }

    /**
     * Reads the DHCP flag, IP address, subnet mask and gateway from the device object itself. The
     * caller must therefore store the new values on the device before calling this.
     */
    static Envelope setNetworkConfig(QvDevice device) {
        SetNetworkConfigContent.Network network = new SetNetworkConfigContent.Network(device.isDhcp(), device.getIpAddress(), device.getSubmask(), device.getGateway());
        SetNetworkConfigContent networkConfigContent = new SetNetworkConfigContent(network);
        Body<SetNetworkConfigContent> body = new Body<>(COMMAND_SET_NETWORK_CONFIG, networkConfigContent);
        return initEnvelope(device, body);
    }

    static Envelope GetNetworkConfig(QvDevice device){
        return initSimpleEnvelope(device, COMMAND_GET_NETWORK_CONFIG);
    }

    static Envelope GetTimeTitle(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_VIDEO_TIME_TITLE);
    }

    /**
     * The bean receives the new password first, then the old one, in the same order as the
     * parameters.
     */
    static Envelope SetUnlockPassword(QvDevice device, String newPassword, String oldPassword) {
        SetUnlockPasswordContent content = new SetUnlockPasswordContent(newPassword, oldPassword);
        Body<SetUnlockPasswordContent> body = new Body<>(COMMAND_SET_UNLOCK_PASSWORD, content);
        return initEnvelope(device, body);
    }

    /**
     * Sends one password for the device to check.
     */
    static Envelope CheckUnlockPassword(QvDevice device, String password) {
        CheckUnlockPasswordContent content = new CheckUnlockPasswordContent(password);
        Body<CheckUnlockPasswordContent> body = new Body<>(COMMAND_CHECK_UNLOCK_PASSWORD, content);
        return initEnvelope(device, body);
    }

    static Envelope setMoveDetectionInfo(QvDevice device, boolean enabled) {
        SetMoveDetectionContent content = new SetMoveDetectionContent(enabled);
        Body<SetMoveDetectionContent> body = new Body<>(COMMAND_SET_MOVEDETECTION_INFO, content);
        return initEnvelope(device, body);
    }

    static Envelope getMoveDetectionInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_MOVEDETECTION_INFO);
    }

    static Envelope setPTZPreset(QvDevice device, String presetName) {
        SetPTZPresetContent content = new SetPTZPresetContent(presetName);
        Body<SetPTZPresetContent> body = new Body<>(COMMAND_SET_PTZ_PRESET, content);
        return initEnvelope(device, body);
    }

    static Envelope getPTZPreset(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_PTZ_PRESET);
    }

    /**
     * Deletes every preset in presetList in a single request, with the list wrapped in a
     * Presetlist element.
     */
    static Envelope deletePTZPreset(QvDevice device, List<DeletePTZPresetContent.Preset> presetList) {
        DeletePTZPresetContent content = new DeletePTZPresetContent(new DeletePTZPresetContent.Presetlist(presetList));
        Body<DeletePTZPresetContent> body = new Body<>(COMMAND_SET_PTZ_PRESET_CLEAR, content);
        return initEnvelope(device, body);
    }

    /**
     * Moves to a stored preset. It uses the ctrl.ptz.preset.goto command rather than a set
     * command.
     */
    static Envelope setPTZPresetPosition(QvDevice device, SetPTZPresetPositionContent.Ptz ptz) {
        SetPTZPresetPositionContent content = new SetPTZPresetPositionContent(ptz);
        Body<SetPTZPresetPositionContent> body = new Body<>(COMMAND_SET_PTZ_PRESET_GOTO, content);
        return initEnvelope(device, body);
    }

    /**
     * The caller builds the whole crying-detection content; this method only wraps it.
     */
    static Envelope setCryingDetection(QvDevice device, SetCryingDetectionContent content) {
        Body<SetCryingDetectionContent> body = new Body<>(COMMAND_SET_CRYDETECTION, content);
        return initEnvelope(device, body);
    }

    static Envelope getCryingDetection(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_CRYDETECTION);
    }

    /**
     * Only the enabled flag is given; siren and alarm light are passed as null.
     */
    static Envelope setHumanDetection(QvDevice device, boolean enabled) {
        SetHumanDetectionContent content = new SetHumanDetectionContent(new SetHumanDetectionContent.Humandetection(enabled, null, null));
        Body<SetHumanDetectionContent> body = new Body<>(COMMAND_SET_HUMANDETECTION, content);
        return initEnvelope(device, body);
    }

    /**
     * Copies enable, siren and alarm light from the config into the bean, nulls included. Unlike
     * setMotionDetectionSensitivity, it does not skip a null enable.
     */
    static Envelope setHumanDetection(QvDevice device, QvAlarmConfig qvAlarmConfig) {
        SetHumanDetectionContent content = new SetHumanDetectionContent(new SetHumanDetectionContent.Humandetection(qvAlarmConfig.getEnable(), qvAlarmConfig.getSiren(), qvAlarmConfig.getAlarmLight()));
        Body<SetHumanDetectionContent> body = new Body<>(COMMAND_SET_HUMANDETECTION, content);
        return initEnvelope(device, body);
    }

    static Envelope getHumanDetection(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_HUMANDETECTION);
    }

    static Envelope setHumanTraceInfo(QvDevice device, boolean enabled) {
        SetHumantraceInfoContent content = new SetHumantraceInfoContent(enabled);
        Body<SetHumantraceInfoContent> body = new Body<>(COMMAND_SET_HUMANTRACE_INFO, content);
        return initEnvelope(device, body);
    }

    static Envelope getHumanTraceInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_HUMANTRACE_INFO);
    }

    /**
     * Sends the zone and DST strings to the bean as given, under the debug time-sync command.
     */
    static Envelope setDebugSyncTime(QvDevice device, String timeZone, String dst) {
        SetDebugSyncTimeContent content = new SetDebugSyncTimeContent(timeZone, dst);
        Body<SetDebugSyncTimeContent> body = new Body<>(COMMAND_SET_DEBUG_SYNC_TIME, content);
        return initEnvelope(device, body);
    }

    /**
     * Mode, brightness and colour temperature are sent as ints, with no range checks here.
     */
    static Envelope setSmartLightMode(QvDevice device, int lightMode, int lightBrightness, int lightColorTemp) {
        SetSmartLightModeContent content = new SetSmartLightModeContent(lightMode, lightBrightness, lightColorTemp);
        Body<SetSmartLightModeContent> body = new Body<>(COMMAND_SET_SMART_LIGHT_MODE, content);
        return initEnvelope(device, body);
    }

    /**
     * Colour temperature is a long here but an int in setSmartLightMode.
     */
    static Envelope setSmartLightInfo(QvDevice device, String lightName, int lightMode, int lightBrightness, long lightColorTemp) {
        SetSmartLightInfoContent content = new SetSmartLightInfoContent(lightName, lightMode, lightBrightness, lightColorTemp);
        Body<SetSmartLightInfoContent> body = new Body<>(COMMAND_SET_SMART_LIGHT_INFO, content);
        return initEnvelope(device, body);
    }

    /**
     * Reads one light, selected by its id.
     */
    static Envelope getSmartLightInfo(QvDevice device, int lightId) {
        GetSmartLightInfoContent content = new GetSmartLightInfoContent(lightId);
        Body<GetSmartLightInfoContent> body = new Body<>(COMMAND_GET_SMART_LIGHT_INFO, content);
        return initEnvelope(device, body);
    }

    static Envelope getWifiList(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_WIFI_LIST);
    }

    static Envelope getAttachmentInfo(QvDevice device) {
        return initSimpleEnvelope(device, COMMAND_GET_ATTACHMENT_INFO);
    }

    /**
     * Sends under COMMAND_OPEN_LOCK, the same command as openLock, but with a bean that also
     * carries the channel number and is filled through setters.
     */
    static Envelope deviceUnlock(QvDevice device, int channelNum, int lockNum, String password) {
        DeviceUnlockContent deviceUnlockContent = new DeviceUnlockContent();
        deviceUnlockContent.setChannelNum(channelNum);
        deviceUnlockContent.setLockNum(lockNum);
        deviceUnlockContent.setPassword(password);
        Body<DeviceUnlockContent> body = new Body<>(COMMAND_OPEN_LOCK, deviceUnlockContent);
        return initEnvelope(device, body);
    }

    /**
     * Used for every command that takes no arguments. An empty Content is wrapped under the
     * command name and given the standard header.
     */
    @SuppressWarnings("rawtypes")
    protected static Envelope initSimpleEnvelope(QvDevice device, String command) {
        Content content = new Content();
        Body<Content> body = new Body<>(command, content);
        return initEnvelope(device, body);
    }

    /**
     * Every factory except setWifiInfo gets its header here, so a credential change in initHeader
     * reaches all of them. The body is stored unchanged.
     */
    protected static Envelope initEnvelope(QvDevice device, Body body) {
        Header header = DeviceRequestHelp.initHeader(device);
        return new Envelope(header, body);
    }

    /**
     * Picks credentials in this order. HS devices are handled first. Next, LAN or local-mode
     * connections log in as "adminapp2" with the device auth code encoded by QvEncrypt and flag
     * "1". Otherwise the stored username and password are used, with flag "1" added when the
     * username is "adminapp2" or the password is of encrypted type 1.
     */
    protected static Header initHeader(QvDevice device) {
        if (device.isHsDevice()) {
            return initHsHeader(device);
        }else {
            // This branch ignores the stored username and password entirely, so a LAN or
            // local-mode device authenticates with its auth code whatever account is stored.
            if ((device.isLanConnect() || device.isLocalMode())) {
                return new Header(device.getSecurity(), "adminapp2", QvEncrypt.EncodeDevicePassword(device.getAuthCode
                        ()), "1");
            }else {
                // getUsername must be non-null on this path, since equals is called on it.
                if (device.getUsername().equals("adminapp2")
                        || device.getTypeOfPwdEncrypted() == 1) {
                    return new Header(device.getSecurity(), device.getUsername(), device.getPassword(), "1");
                }else {
                    return new Header(device.getSecurity(), device.getUsername(), device.getPassword());
                }
            }
        }

    }

    /**
     * Builds the HS header field by field through setters, not through one of the Header
     * constructors used in initHeader.
     */
    protected static Header initHsHeader(QvDevice device){
        Header header = new Header();
        String security;
        // With cgiType 1, the stored password is never sent as is. It is replaced by the value
        // getEncryptPassword computes from the username, password and nonce, and an empty or null
        // password is sent as "" without that call.
        if (device.getCgiType() == 1) {
            security = "usernametoken";
            // A new nonce of 32 random characters is generated for every header. The nonce sent
            // in the header must be the same one passed to getEncryptPassword, so both lines read
            // the same local value.
            String nonce = DataUtil.getRandomString(32);
            String password = TextUtils.isEmpty(device.getPassword()) ? "" : QvJniFunc.getEncryptPassword(device.getUsername(), device
                    .getPassword(), nonce);
            header.setPassword(password);
            header.setNc(nonce);
        } else {
            // Any other cgiType, 0 included, uses plain "username" security with the stored
            // password and no nonce.
            security = "username";
            header.setPassword(device.getPassword());
        }
        // Security and username are set after the branch, once the scheme and the password have
        // both been decided.
        header.setSecurity(security);
        header.setUsername(device.getUsername());
        return header;
    }
}
