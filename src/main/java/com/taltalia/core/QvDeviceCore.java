package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvnet.device.DeviceCgiService;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.ChannelSwitch;
import com.taltalia.qvnet.device.entity.FaceInfoQueryParam;
import com.taltalia.qvnet.device.entity.FaceCaptureInfo;
import com.taltalia.qvnet.device.entity.FaceCaptureSearchParam;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Has no instance fields, so every call depends only on its arguments and on the shared managers
 * it delegates to.
 */
public class QvDeviceCore {
    /**
     * Private, so getInstance is the only way to reach the single instance.
     */
    private QvDeviceCore() {
    }

    private static class SingletonHolder {
        /**
         * The JVM initialises the holder class the first time getInstance reads this field, so the
         * instance is created lazily and only once, even under concurrent first calls.
         */
        private static final QvDeviceCore instance = new QvDeviceCore();
    }

    public static QvDeviceCore getInstance() {
        return SingletonHolder.instance;
    }

    public Observable<QvSearchMedia> getRecord(QvDevice device, QvSearchParam param) {
        // Asks the HTTP device manager for the record list; unlike getRecordEx, no native search
        // or file-list cleanup happens here.
        return HttpDeviceManager.getInstance().getRecordMessage(device, param);
    }

    public QvResult<QvSearchMedia> searchMediaFileList(final QvDevice device, final QvSearchParam param) {
        // A port of zero or less means the stream port is not known yet; it is looked up from the
        // device umid before any connection is tried.
        if (device.getPort() <= 0) {
            int devPort = NetworkPortUtil.devStreamPort(device.getUmid());
            if (devPort <= 0) {
                // Returns the connect-failure status without calling the native layer when no
                // usable port can be found.
                return new QvResult<>(SDKStatus.FAIL_CONNECT_DEVICE_FAIL);
            }
            // Stores the resolved port on the caller's QvDevice, so later searches with the same
            // object skip the lookup.
            device.setPort(devPort);
        }

        // Stays empty when the device has no password, giving a URL of the form user@host instead
        // of user:password@host.
        String strPwd = "";
        if (!TextUtils.isEmpty(device.getPassword())) {
            // The colon is part of strPwd, so the log masking below can match the exact
            // ":password@" text.
            strPwd = ":" + device.getPassword();
        }

        String deviceUrl = "quii://" + device.getUsername() + strPwd + "@" + device.getIp() + ":" + device.getPort() + "/" + (device.isHsDevice() ? "&ap=1" : "&ap=3");

        // Ability index 40 is read from the device's cached ability info; the index value is
        // passed through as it stands.
        boolean supportDualStream = device.getQvDeviceAbility().getSupportStatus(40);
        if (param.getStreamType() == 2 && supportDualStream) {
            // Changes the caller's QvSearchParam in place, so after the call the caller sees
            // stream type 1 rather than the 2 it asked for.
            param.setStreamType(1);
        }

        // keep the device password out of the log
        String logUrl = strPwd.isEmpty() ? deviceUrl : deviceUrl.replace(strPwd + "@", ":***@");
        // With password p the text ":p@" becomes ":***@", so the log line keeps the user and host
        // but drops the secret. Without a password the URL carries no secret and is logged
        // unchanged.
        LogUtil.i("searchMediaFileList url = " + logUrl + "\n" + param.toString());
        // The result object is created here and given the search parameters; the native call fills
        // its file list.
        final QvSearchMedia searchInfo = new QvSearchMedia();
        searchInfo.setSearchParam(param);
        // Blocks the calling thread until the native search returns. It passes the device's data
        // encode key and the fixed value 512 through unchanged. A return of 0 means success.
        final int ret = QvJniApi.searchRemoteMedia(deviceUrl, param, 512, device.getDataEncodeKey(), searchInfo);
        LogUtil.i("searchMediaFileList ret = " + ret);
        // On failure only the native code is returned; the partly filled searchInfo is dropped.
        if (ret != 0) {
            return new QvResult<>(ret);
        } else {
            // Uses an explicit iterator because entries are removed during the loop, and
            // Iterator.remove is the only removal that avoids a ConcurrentModificationException on
            // standard lists.
            Iterator<QvMediaFile> i = searchInfo.getFileList().iterator();
            while (i.hasNext()) {
                QvMediaFile file = i.next();
                // Only HS devices get their file URLs rewritten: embedded newlines are stripped
                // and "&ap=1" is appended. Files from other devices keep the URL exactly as the
                // native layer gave it.
                if (device.isHsDevice()) {
                    file.setUrl(file.getUrl().replace("\n", "") + (device.isHsDevice() ? "&ap=1" : "&ap=2"));
                }
                // drop recordings whose end time is not after their start time
                if (file.getMediaType() == 1) {
                    // Applied only to media type 1. For example, a start and end that parse to the
                    // same time give 0, and an end before the start gives a negative value; both
                    // files are removed and never reach the caller.
                    long between = file.getEndTime().parseTime() - file.getStartTime().parseTime();
                    if (between <= 0) {
                        LogUtil.i("remove file: " + file.getUrl());
                        i.remove();
                        // Skips the file-name cleanup, since the entry is already gone from the
                        // list.
                        continue;
                    }
                }
                // A null or empty name leaves both the name and the save file name untouched.
                if (!TextUtils.isEmpty(file.getFileName())) {
                    file.setFileName(file.getFileName().replace("\n", ""));
                    // Example: a video named "rec01" gets the save name "rec01.mp4"; any file that
                    // isVideo reports as not video gets ".jpg".
                    file.setSaveFileName(file.getFileName() + (file.isVideo() ? ".mp4" : ".jpg"));
                }
            }
        }
        // ret is always 0 here, because every non-zero code returned earlier.
        return new QvResult<>(ret, searchInfo);
    }

    public Observable<QvSearchMedia> getRecordEx(final QvDevice device, final QvSearchParam param) {
        // Cold Observable: nothing runs until subscription, and each subscriber triggers its own
        // native search.
        return Observable.create(new ObservableOnSubscribe<QvSearchMedia>() {
            @Override
            public void subscribe(ObservableEmitter<QvSearchMedia> emitter) throws Exception {
                // No subscribeOn is applied, so the blocking search runs on whichever thread
                // subscribes unless the caller chooses a scheduler.
                QvResult<QvSearchMedia> searchResult = searchMediaFileList(device, param);
                if (searchResult.retSuccess()) {
                    emitter.onNext(searchResult.getResult());
                } else if (searchResult.getCode() != -18) {
                    EmitterUtils.onError(emitter, searchResult.getCode());
                    // Returning here skips onComplete, so an errored stream never also completes.
                    return;
                } else {
                    // -18: no media found, emit an empty list
                    QvSearchMedia qvSearchMedia = new QvSearchMedia();
                    // For -18 the subscriber gets a non-null, empty file list instead of an error.
                    // This empty QvSearchMedia has no search parameters set.
                    qvSearchMedia.setFileList(Collections.<QvMediaFile>emptyList());
                    emitter.onNext(qvSearchMedia);
                }
                // Reached on success and on -18, each after exactly one onNext.
                emitter.onComplete();
            }
        }).timeout(30, TimeUnit.SECONDS);
    }

    public Observable<QvSearchMedia> getAlarmRecordEx(final QvDevice device, final QvSearchParam param) {
        // Behaves exactly like getRecordEx; any alarm-specific filtering comes only from the
        // fields of param.
        return getRecordEx(device, param);
    }

    public Observable<QvDeviceScreenFlipState> getScreenFlipState(QvDevice device) {
        return HttpDeviceManager.getInstance().getScreenFlipState(device);
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int state) {
        return HttpDeviceManager.getInstance().setScreenFlipState(device, state);
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int ins, int state) {
        // Same as the two-argument overload, but also passes ins through to the manager.
        return HttpDeviceManager.getInstance().setScreenFlipState(device, ins, state);
    }

    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(QvDevice device) {
        return HttpDeviceManager.getInstance().getVideoSwitchState(device);
    }

    public Observable<Integer> setVideoSwitchState(QvDevice device, int state) {
        return HttpDeviceManager.getInstance().setVideoSwitchState(device, state);
    }

    //获取设备的ptz的可控制状态
    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device) {
        // Returns the device's pan/tilt controllability as reported by the HTTP manager.
        return HttpDeviceManager.getInstance().getPTZState(device);
    }

    // 设置设备的PTZ,OnPTZRunningListener为每次发送的回调，可以不传
    public void setPTZ(QvDevice device, int cmd, boolean isRun, OnPTZRunningListener listener) {
        // Returns nothing: the command is sent through the shared manager, and any per-send
        // feedback arrives only through the listener.
        HttpDeviceManager.getInstance().setPTZ(device, cmd, isRun, listener);
    }

    @Deprecated
    public void stopPanTiltControl() {
        // Takes no device argument; it stops PTZ through the shared manager instance, whichever
        // device that affects.
        HttpDeviceManager.getInstance().stopPTZ();
    }

    public Observable<Integer> setDeviceWifiInfo(QvDevice device, String ssid, String pwd) {
        // Sets the device Wi-Fi via setWifiInfo, a separate manager call from setDeviceWifiInfos
        // below.
        return HttpDeviceManager.getInstance().setWifiInfo(device, ssid, pwd);
    }

    /**
     * 用于设置设备配置wifi
     */
    public Observable<Integer> setDeviceWifiInfos(QvDevice device, String ssid, String pwd) {
        return HttpDeviceManager.getInstance().setWifiInfos(device, ssid, pwd);
    }

    /**
     * 获取设备的sd卡的信息
     *
     * @param device
     * @return
     */
    public Observable<QvDeviceTfCardInfo> getDeviceTfCardInfo(QvDevice device) {
        // Reads the card status through the HTTP manager.
        return HttpDeviceManager.getInstance().getTfCardInfo(device);
    }

    public int getTfCardFormatProcess(QvDevice device, int entranceLevel) throws IOException {
        // Unlike most methods here it is synchronous: it blocks the caller and reports transport
        // failures as IOException instead of an error event.
        return HttpDeviceManager.getInstance().getTfCardFormatProcess(device, entranceLevel);
    }

    /**
     * 格式化设备的sd卡
     *
     * @param device
     * @return
     */
    public Observable<Integer> setDeviceTfCardFormat(QvDevice device, int entranceLevel) {
        // entranceLevel is passed through unchanged to the format request.
        return HttpDeviceManager.getInstance().setDeviceTfCardFormat(device, entranceLevel);
    }

    /**
     * 获取设备的系统能力级
     *
     * @param device
     * @return
     */
    public Observable<QvDeviceAbilityInfo> getDeviceAbilityInfo(QvDevice device) {
        // Maps to the manager's system-ability query.
        return HttpDeviceManager.getInstance().getSystemAbilityInfo(device);
    }

    /**
     * 获取设备录像告警的消息列表
     *
     * @param device
     * @return
     */
    public Observable<QvSearchMedia> getDeviceRecordAlarm(QvDevice device, QvSearchParam param) {
        // Goes through the HTTP record-alarm query, not the native search used by getRecordEx, so
        // none of its file-list cleanup applies.
        return HttpDeviceManager.getInstance().getRecordAlarmMessage(device, param);
    }

    /**
     * 获取设备支持列表信息
     *
     * @param device
     * @return
     */
    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceInfo(device);
    }

    /**
     * 获取设备升级时需要的进度信息
     *
     * @param device
     * @return
     */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        // Returns one upgrade-status snapshot per subscription.
        return HttpDeviceManager.getInstance().getDeviceUpgradeStatus(device);
    }

    /**
     * 获取设备最新的版本信息，和设备当前的版本进行比较 判断设备是否有可升级的信息
     *
     * @param device
     * @return
     */
    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        // Comparing the result with the running firmware is left to the caller.
        return HttpDeviceManager.getInstance().getDeviceLatestVersion(device);
    }

    /**
     * 根据轮询接口获取云升级时的进度
     *
     * @param device
     * @return
     */
    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device) {
        // Progress comes from the manager's polling call, as an Integer.
        return HttpDeviceManager.getInstance().getDeviceUpgradeProcess(device);
    }

    /**
     * 直接获取直连升级的进度
     *
     * @param device
     * @return
     * @throws IOException
     */
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        // Synchronous counterpart of getDeviceUpgradeProcess; it blocks and throws IOException on
        // failure.
        return HttpDeviceManager.getInstance().getDeviceUpgradeDirectProcess(device);
    }

    /**
     * 设置设备的升级信息，可用于云升级以及直连升级
     *
     * @param device
     * @return
     */
    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        // A single call used for both upgrade paths; the device object decides the target.
        return HttpDeviceManager.getInstance().setDeviceUpgrade(device);
    }

    /**
     * 获取设备动检状态
     *
     * @param device
     * @return
     */
    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device) {
        // The result is a QvDeviceMotionDetectionInfo as returned by the manager.
        return HttpDeviceManager.getInstance().getMotionDetectionState(device);
    }

    /**
     * 设置设备的动检状态
     *
     * @param device
     * @return
     */
    public Observable<Integer> setMotionDetectionState(QvDevice device, int state, boolean isPir) {
        // isPir is passed through with the state; this class does not interpret either value.
        return HttpDeviceManager.getInstance().setMotionDetectionState(device, state, isPir);
    }

    /**
     * 设置设备的夏令时
     *
     * @param device    设备信息
     * @param timeState 夏令时开启状态,0：关闭夏令时。1：开启夏令时。
     * @return
     */
    public Observable<Integer> setSummerTime(QvDevice device, int timeState) {
        // timeState goes to the manager unchanged, without range checking.
        return HttpDeviceManager.getInstance().setSummerTimeState(device, timeState);
    }

    /**
     * 设备动检灵敏度设置
     *
     * @param device      设备信息
     * @param Sensitivity 灵敏度
     * @param isAudio     是否是音频警戒
     * @param number      剪切数（仅音频警戒设置）
     * @return
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, int Sensitivity, boolean isAudio, int number) {
        // number is forwarded even when isAudio is false.
        return HttpDeviceManager.getInstance().setMotionDetectionSensitivity(device, Sensitivity, isAudio, number);
    }

    /**
     * 获取设备时区
     */
    public Observable<String> getTimeZone(QvDevice device) {
        // Emits the time-zone string as the device reports it.
        return HttpDeviceManager.getInstance().getTimeZone(device);
    }

    /**
     * 设置时区
     */
    public Observable<Integer> setTimeZone(QvDevice device, String timeZone) {
        // Same as the three-argument overload with an empty location string.
        return HttpDeviceManager.getInstance().setTimeZone(device, timeZone, "");
    }

    public Observable<Integer> setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        // This overload sends a Dstset object instead of a time-zone string.
        return HttpDeviceManager.getInstance().setTimeZone(device, dstset);
    }

    /**
     * 设置设置时区
     */
    public Observable<Integer> setTimeZone(QvDevice device, String timeZone, String locationInfo) {
        // Both strings are passed through without validation.
        return HttpDeviceManager.getInstance().setTimeZone(device, timeZone, locationInfo);
    }

    /**
     * 设备时区，信息，信息等集合体
     */
    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        // A single request that returns a combined QvDeviceAllInfo.
        return HttpDeviceManager.getInstance().getDeviceAllInfo(device);
    }

    public Observable<Integer> modifyDevOuterAuthCode(QvDevice device, String deviceId, String oldAuthCode, String newAuthCode) {
        // This overload emits only a status Integer.
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(device, deviceId, oldAuthCode, newAuthCode);
    }


    /**
     * 修改设备密码
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String deviceId, String oldAuthCode, String newAuthCode, boolean isLimited) {
        // This overload also takes isLimited and emits a QvDevice rather than a status code.
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(device, deviceId, oldAuthCode, newAuthCode, isLimited);
    }

    /**
     * 设置设处视频帧率模式，是定帧还是变帧
     */
    public Observable<Integer> setDeviceVideoProgram(QvDevice device, VideoProgramContent content) {
        // The content object decides the frame-rate mode; it is passed unchanged.
        return HttpDeviceManager.getInstance().setVideoProgram(device, content);
    }

    /**
     * 获取设备所有的视频帧率模式
     */
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        // Emits every mode the device reports, as a list.
        return HttpDeviceManager.getInstance().getVideoProgram(device);
    }

    /**
     * 获取设备的二维码
     */
    public Observable<String> getDeviceQrCode(QvDevice device) {
        // Emits the QR code as a string.
        return HttpDeviceManager.getInstance().getDeviceQrCode(device);
    }

    /**
     * 开锁
     *
     * @param device 设备
     * @param num    第几把锁
     * @param password 用户密码
     */
    public Observable<Integer> openLock(QvDevice device, int num, String password) {
        // num and password are forwarded as given.
        return HttpDeviceManager.getInstance().openLock(device, num, password);
    }

    /**
     * 设置帧率
     */
    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo info, int level) {
        // level is passed together with the fps info object.
        return HttpDeviceManager.getInstance().setFps(device, info, level);
    }

    /**
     * 获取帧率
     */
    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int resolutionid, int curBitrate) {
        // resolutionid and curBitrate select which frame-rate info is read.
        return HttpDeviceManager.getInstance().getFps(device, resolutionid, curBitrate);
    }

    /**
     * 获取设备密钥
     *
     * @param device
     * @return
     */
    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        // Emits a QvDevice built by the manager from the secret response.
        return HttpDeviceManager.getInstance().getDeviceSecret(device);
    }

    /**
     * 获取设备告警事件时间段接口
     */
    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        // Reads the motion-detection alarm schedule as a list of programs.
        return HttpDeviceManager.getInstance().getAlarmMotiondetectionSchedule(device);
    }

    /**
     * 设备告警事件时间段接口
     */
    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> infos) {
        // Sends the whole list in one request.
        return HttpDeviceManager.getInstance().setAlarmProgram(device, infos);
    }

    /**
     * 设置设备的链接状态
     *
     * @param device
     * @param workworkMode 0 AP设置，配网 1 STA连接
     * @return
     */
    public Observable<Integer> setDeviceConnectMode(QvDevice device, int workworkMode) {
        // workworkMode is passed through without range checking.
        return HttpDeviceManager.getInstance().setDeviceConnectMode(device, workworkMode);
    }

    public Observable<Integer> setDeviceNetworkConfig(QvDevice qvDevice) {
        // All network settings are read from the QvDevice argument.
        return HttpDeviceManager.getInstance().setDeviceNetworkConfig(qvDevice);
    }

    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice qvDevice) {
        // Emits a QvDevice carrying the network configuration read from the device.
        return HttpDeviceManager.getInstance().getDeviceNetworkConfig(qvDevice);
    }

    /**
     * 获取设备的叠加标题
     *
     * @param device
     * @return
     */
    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        // A device can report several title entries, so the result is a list.
        return HttpDeviceManager.getInstance().getDeviceTimeTitle(device);
    }

    /**
     * 设置开锁密码
     *
     * @param device
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public Observable<Integer> setUnlockPassword(QvDevice device, String oldPassword, String newPassword) {
        // Old and new passwords are sent together in one request.
        return HttpDeviceManager.getInstance().setUnlockPassword(device, oldPassword, newPassword);
    }

    /**
     * 确认开锁密码是否正确
     *
     * @param device
     * @param password
     * @return
     */
    public Observable<Integer> checkUnlockPassword(QvDevice device, String password) {
        // The check happens on the device side; this method only forwards.
        return HttpDeviceManager.getInstance().checkUnlockPassword(device, password);
    }


    /**
     * 设置设备的智能护眼状态
     *
     * @param device
     * @param isEnable
     * @return
     */
    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean isEnable) {
        // The manager method called is setMoveDetectionInfo, whatever feature the device attaches
        // to it.
        return HttpDeviceManager.getInstance().setMoveDetectionInfo(device, isEnable);
    }

    /**
     * 获取设备的智能护眼状态：Enable
     *
     * @param device
     * @return
     */
    public Observable<Boolean> getMoveDetectionInfo(QvDevice device) {
        // Emits a single Boolean enable flag.
        return HttpDeviceManager.getInstance().getMoveDetectionInfo(device);
    }

    /**
     * 设置设备的预设位
     *
     * @param device
     * @param name
     * @return
     */
    public Observable<Integer> setPTZPreset(QvDevice device, String name) {
        // name labels the preset being saved.
        return HttpDeviceManager.getInstance().setPTZPreset(device, name);
    }

    /**
     * 获取设备的预设位
     *
     * @param device
     * @return
     */
    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device) {
        // Emits the device's presets as response Preset objects.
        return HttpDeviceManager.getInstance().getPTZPreset(device);
    }

    /**
     * 删除设备的预设位
     *
     * @param device
     * @param tokens
     * @return
     */
    public Observable<Integer> deletePTZPreset(QvDevice device, List<String> tokens) {
        // Several presets can be deleted in one call, identified by their tokens.
        return HttpDeviceManager.getInstance().deletePTZPreset(device, tokens);
    }

    /**
     * 设置设备的预设位
     *
     * @param device
     * @param token
     * @return
     */
    public Observable<Integer> setPTZPresetPosition(QvDevice device, String token) {
        // token selects the preset to move to.
        return HttpDeviceManager.getInstance().setPTZPresetPosition(device, token);
    }

    /**
     * 设置设备的哭声检测
     *
     * @param device
     * @param isEnable
     * @return
     */
    public Observable<Integer> setCryingDetection(QvDevice device, boolean isEnable, int sensitivity) {
        // sensitivity is sent even when isEnable is false.
        return HttpDeviceManager.getInstance().setCryingDetection(device, isEnable, sensitivity);
    }

    /**
     * 获取设备的哭声检测
     *
     * @param device
     * @return
     */
    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device) {
        // Reads the enable flag and the related settings as one info object.
        return HttpDeviceManager.getInstance().getCryingDetection(device);
    }

    /**
     * 设置设备的人形检测
     *
     * @param device
     * @param isEnable
     * @return
     */
    public Observable<Integer> setHumanDetection(QvDevice device, boolean isEnable) {
        // Sets only the on/off state; no sensitivity is sent.
        return HttpDeviceManager.getInstance().setHumanDetection(device, isEnable);
    }

    /**
     * 设备的人体移动追踪
     *
     * @param device
     * @param isEnable
     * @return
     */
    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean isEnable) {
        // Forwards the enable flag.
        return HttpDeviceManager.getInstance().setHumanTraceInfo(device, isEnable);
    }

    /**
     * 获取设备的人体移动追踪
     *
     * @param device
     * @return
     */
    public Observable<Boolean> getHumanTraceInfo(QvDevice device) {
        // Emits a single Boolean.
        return HttpDeviceManager.getInstance().getHumanTraceInfo(device);
    }

    /**
     * 获取设备的人形检测
     *
     * @param device
     * @return
     */
    public Observable<Boolean> getHumanDetection(QvDevice device) {
        // Emits a single Boolean.
        return HttpDeviceManager.getInstance().getHumanDetection(device);
    }

    /**
     * 校准设备的时间
     *
     * @param device
     * @return
     */
    public Observable<Integer> setDebugSyncTime(QvDevice device) {
        // Takes no time value; it only asks the manager to run its debug time-sync request.
        return HttpDeviceManager.getInstance().setDebugSyncTime(device);
    }

    /**
     * 同步灯光的开关状态，夜视的模式
     *
     * @param device       设备
     * @param lightType    灯光类型 FUNC_SMART,FUNC_FULL,FUNC_IR,FUNC_CCL
     * @param isEnableLamp 是否开启灯光
     * @param isEnableNet  是否开启云端
     * @return
     */
    public Observable<Integer> setSmartLightMode(QvDevice device, int lightType, int isEnableLamp, int isEnableNet) {
        // All three switches are passed as ints, not booleans, straight to the manager.
        return HttpDeviceManager.getInstance().setSmartLightMode(device, lightType, isEnableLamp, isEnableNet);
    }

    /**
     * 同步灯光的信息
     *
     * @param device     设备信息
     * @param ansyData   semicolon;,colon:separate
     * @param isEnable   同步的灯光开关
     * @param reportTime 灯光开关上报的类型（ 0：仅仅通过手机上报。 1：通过手机和网络上报）
     * @param mode       夜视模式
     * @return Integer
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, String ansyData, int isEnable, int reportTime, long mode) {
        // ansyData is forwarded as a preformatted string; this class does not parse it.
        return HttpDeviceManager.getInstance().setSmartLightInfo(device, ansyData, isEnable, reportTime, mode);
    }

    /**
     * 从设备上同步灯光等信息
     *
     * @param device    设备信息
     * @param lightType 灯光类型
     * @return QvDeviceSmartLightInfo
     */
    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int lightType) {
        // lightType selects which light's info is read.
        return HttpDeviceManager.getInstance().getSmartLightInfo(device, lightType);
    }

    /**
     * 获取设备wifi列表
     *
     * @param device 设备信息
     * @return List<QvDeviceWifiInfo>
     */
    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        // Emits the device's Wi-Fi list.
        return HttpDeviceManager.getInstance().getWifiList(device);
    }


    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(QvDevice device) {
        // Reads attachment information through the HTTP manager.
        return HttpDeviceManager.getInstance().getAttachmentInfo(device);
    }

    /**
     * 设备解锁
     *
     * -3 密码输入次数超过7次  -4 开锁间隔时间小于10s
     *
     * @param device      设备信息
     * @param sceneValue  场景值
     * @param lockNumber  锁序号
     * @param fOpenPrompt 开锁命令提示，0：远程开；1：人员开；2：密码开；3：指纹开；4：卡号开
     *
     * @return Integer
     */
    public Observable<Integer> deviceUnlock(QvDevice device, int sceneValue, int lockNumber, String fOpenPrompt) {
        // Error codes such as -3 and -4 reach the subscriber from the manager unchanged.
        return HttpDeviceManager.getInstance().deviceUnlock(device, sceneValue, lockNumber, fOpenPrompt);
    }


    /**
     * 获取设备的在线状态
     *
     * @return List<QvDevice>
     */
    public Observable<List<QvDevice>> getDeviceStatus(final List<QvDevice> list) {
        // Cold Observable; subscribeOn moves the blocking native state queries onto the RxJava io
        // scheduler.
        return Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                // Queries devices one at a time in list order and writes each state into that
                // QvDevice, so the caller's objects change even if nobody reads the emitted value.
                for (int i = 0; i < list.size(); i++) {
                    QvDevice device = list.get(i);
                    int state = QvJniApi.getDevState(device.getUmid());
                    device.setState(state);
                }
                // Emits the same list instance that was passed in, not a copy. An empty list is
                // emitted at once without any native call.
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取设备的在线状态(单设备)
     *
     * @return QvDevice
     */
    public Observable<QvDevice> getDeviceStatus(final QvDevice device) {
        return Observable.create(new ObservableOnSubscribe<QvDevice>() {
            @Override
            public void subscribe(ObservableEmitter<QvDevice> emitter) throws Exception {
                // Updates the caller's device object in place, then emits that same object.
                int state = QvJniApi.getDevState(device.getUmid());
                device.setState(state);
                emitter.onNext(device);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取设备的在线状态(单设备)
     *
     * @return Integer
     */
    public Observable<Integer> getDeviceStatus(final String umid) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Queries by umid only, so no QvDevice is changed; the raw native state is emitted
                // as is.
                int state = QvJniApi.getDevState(umid);
                emitter.onNext(state);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取搜索设备
     *
     */
    public List<QvDevice> getLanSearchDevices() {
        // Synchronous: the native LAN search runs on the calling thread.
        return QvJniApi.getLanSearchDevices();
    }

    /**
     * 获取告警中类型的列表
     *
     * @param device     设备信息
     * @param channelid  通道号
     * @param authInside 是否内部鉴权
     * @return QvResult<List<ChannelSwitch>>
     */
    public Observable<QvResult<List<ChannelSwitch>>> queryQvAlarmEventList(@NonNull QvDevice device, int channelid,  boolean authInside) {
        // Wraps the result in QvResult, so the status code travels in the payload, while
        // getAlarmEventList below emits the bare list.
        return DeviceCgiService.getInstance().queryAlarmEventListAsync(device, channelid, authInside);
    }

    /**
     * 设置告警中的类型的使能
     *
     * @param device
     * @param channelid
     * @param checkList
     * @return Integer
     */
    public Observable<Integer> setQvAlarmEventList(QvDevice device, int channelid, List<ChannelSwitch> checkList) {
        // Sends the whole checkList for the given channel.
        return DeviceCgiService.getInstance().setAlarmEventEnablesAsync(device, channelid, checkList);
    }

    /**
     * 获取告警中类型的列表
     *
     * @param device    设备信息
     * @param channelid 通道号
     * @return List<ChannelSwitch>
     */
    public Observable<List<ChannelSwitch>> getAlarmEventList(@NonNull QvDevice device, int channelid) {
        // Emits the list without a QvResult wrapper.
        return DeviceCgiService.getInstance().getAlarmEventEnablesAsync(device, channelid);
    }

    /**
     * 查询数据库列表
     *
     */
    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(@NonNull QvDevice device) {
        // Emits the database list wrapped in QvResult.
        return DeviceCgiService.getInstance().queryFaceDatabaseListAsync(device);
    }

    /**
     * 添加数据库
     *
     * @param device QvDevice
     * @param qvFaceDatabase QvFaceDatabase
     * @return Integer
     */
    public Observable<Integer> addFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase qvFaceDatabase) {
        // Forwards the database object unchanged.
        return DeviceCgiService.getInstance().addFaceDatabaseAsync(device, qvFaceDatabase);
    }

    /**
     * 修改数据库
     *
     * @param device QvDevice
     * @param qvFaceDatabase QvFaceDatabase
     * @return Integer
     */
    public Observable<Integer> modifyFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase qvFaceDatabase) {
        // The database object carries the changes to apply.
        return DeviceCgiService.getInstance().modifyFaceDatabaseAsync(device, qvFaceDatabase);
    }

    /**
     * 删除数据库
     *
     */
    public Observable<Integer> deleteFaceDatabase(@NonNull QvDevice device, int databaseIdstart) {
        // The value named databaseIdstart is sent as the database to delete.
        return DeviceCgiService.getInstance().deleteFaceDatabaseAsync(device, databaseIdstart);
    }

    /**
     * 查询人像信息列表
     *
     * @param device QvDevice
     * @param databaseId int
     * @return QvResult<List<QvFaceInfo>>
     */
    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(@NonNull QvDevice device, int databaseId) {
        // Builds a new default FaceInfoQueryParam on every call, so no query state is shared
        // between calls.
        return DeviceCgiService.getInstance().queryFaceInfoListAsync(device, databaseId, new FaceInfoQueryParam());
    }

    /**
     * 查询人像信息列表
     *
     * @param device
     * @param databaseId
     * @param faceQueryParam
     * @return
     */
    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(@NonNull QvDevice device, int databaseId, FaceInfoQueryParam faceQueryParam) {
        // Lets the caller supply its own query parameters instead of the default ones.
        return DeviceCgiService.getInstance().queryFaceInfoListAsync(device, databaseId, faceQueryParam);
    }

    /**
     * 查询人像
     *
     * @param device QvDevice
     * @param faceId int
     * @return QvResult<byte[]>
     */
    public Observable<QvResult<byte[]>> queryFaceDatabasePicture(@NonNull QvDevice device,  int faceId) {
        // The image comes back as raw bytes inside a QvResult.
        return DeviceCgiService.getInstance().queryFacePictureAsync(device,  faceId);
    }

    /**
     * 添加人像信息
     *
     */
    public Observable<Integer> addFaceInfo(@NonNull QvDevice device, int databaseId, byte[] picture, QvFaceInfo faceInfo) {
        // Sends the picture bytes and the face info together in one request.
        return DeviceCgiService.getInstance().addFaceInfoAsync(device, databaseId, picture, faceInfo);
    }

    /**
     * 删除人像信息
     */
    public Observable<Integer> deleteFaceInfo(@NonNull QvDevice device, int faceId) {
        // Deletes by face id only.
        return DeviceCgiService.getInstance().deleteFaceInfoAsync(device, faceId);
    }

    /**
     * 编辑人像信息
     *
     */
    public Observable<Integer> modifyFaceInfo(@NonNull QvDevice device, int faceId, QvFaceInfo faceInfo) {
        // Applies faceInfo to the face with the given id.
        return DeviceCgiService.getInstance().modifyFaceInfoAsync(device, faceId, faceInfo);
    }

    /**
     * 搜索要对比的人像
     *
     */
    public Observable<QvResult<List<FaceCaptureInfo>>> searchFaceCaptureBySample(QvDevice device, FaceCaptureSearchParam SearchSampleEntity) {
        // The search parameters go to the service unchanged.
        return DeviceCgiService.getInstance().searchFaceCaptureBySampleAsync(device, SearchSampleEntity);
    }

    /**
     * 查询人像的对比信息
     *
     */
    public Observable<QvResult<byte[]>> queryFaceCapturePicture(QvDevice device, FaceCaptureInfo qvG711Entity) {
        // Like queryFaceDatabasePicture, the image comes back as raw bytes inside a QvResult.
        return DeviceCgiService.getInstance().queryFaceCapturePictureAsync(device, qvG711Entity);
    }


}
