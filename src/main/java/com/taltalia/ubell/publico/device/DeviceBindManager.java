/*
 * Groups the device operations used around binding: adding a device through QvSdkFacade and saving
 * it locally, parsing and building share links, and mapping SDK return codes to messages. It also
 * reads online status, syncs time, fetches device details, deletes devices and names snapshot and
 * video files. Binding comes in two forms. One is an RxJava Observable that runs the SDK add on
 * the io scheduler and retries through the retry operator. The other is a callback form that
 * retries itself by recursion with a falling count. Both forms save the result through saveDevice,
 * which writes the Device to the database and to the app's in-memory DeviceCache.
 */
package com.taltalia.ubell.publico.device;

import android.text.TextUtils;

import com.taltalia.core.QvCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.devicecache.DeviceCache;
import com.taltalia.devicecache.DeviceManager;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.App;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.entity.AccountInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceEntity;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.widget.MessageEditDialog;
import com.taltalia.util.Base64Encoder;
import com.taltalia.util.DelayUtils;
import com.taltalia.util.HashUtils;
import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceBindManager {
    private DeviceBindManager() {

    }

    public static DeviceBindManager getInstance(){
        return BindManagerHolder.instance;
    }

    /**
     * Retries are enabled by default.
     */
    public Observable<Boolean> bindDevice(final DeviceAddInfo addInfo) {
        return bindDevice(addInfo, true);
    }

    /**
     * addDeviceObservable emits the QvDevice on success, or an ExtError carrying the return code;
     * map then saves it, and the whole attempt fails after 35 seconds. retry resubscribes, which
     * issues a fresh SDK add, at most 4 more times. It does so only when isRetry is set and the
     * code is 100152003 or 100152005, and it sleeps 5 seconds on the thread delivering the error
     * first. A timeout, any other error or an interrupted sleep ends the stream with that error.
     */
    public Observable<Boolean> bindDevice(final DeviceAddInfo addInfo, final boolean isRetry) {
        Logger.info("bindDevice: " + addInfo.toString());
        return addDeviceObservable(addInfo)
                .map(qvDevice -> saveDeviceFromInfo(qvDevice, addInfo))
                .timeout(35, TimeUnit.SECONDS)
                .retry(4L,
                        throwable -> {
                            if (!isRetry) return false;
                            if (throwable instanceof EmitterUtils.ExtError) {
                                int retCode = ((EmitterUtils.ExtError) throwable).getResult();
                                if (retCode == 100152003 || retCode == 100152005) {
                                    try {
                                        Thread.sleep(5 * 1000);
                                        return true;
                                    } catch (Exception e) {
                                        Logger.logThrowable(e);
                                    }
                                }
                            }
                            return false;
                        }
                );
    }

    /**
     * Payload for the callback form of bind; in this class it is only ever created with true,
     * after a successful add.
     */
    public static class BindResult {
        private boolean isSuccess;

        public BindResult(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public void bindDevice(final DeviceAddInfo addInfo, boolean isRetry, final LoadListener<BindResult> listener) {
        // isRetry maps to up to 4 extra attempts, the same count as the Observable form.
        final int retryCount = isRetry ? 4 : 0;
        bindDeviceWithRetry(addInfo, retryCount, listener);
    }

    /**
     * Each call issues one SDK add. Example with retryCount 4 and code 100152005 every time:
     * attempts run at counts 4, 3, 2, 1 and 0, five in all with 5-second waits between them. The
     * fifth code is then passed to the listener.
     */
    public void bindDeviceWithRetry(final DeviceAddInfo addInfo, final int retryCount, final LoadListener<BindResult> listener) {
        Logger.info("bindDevice: " + addInfo.toString());
        // An empty name falls back to the type, then to the uid, and is written back into addInfo,
        // so retries and saveDevice see it.
        if (TextUtils.isEmpty(addInfo.getName())) {
            String name = addInfo.getType();
            if (TextUtils.isEmpty(addInfo.getType())) name = addInfo.getUid();
            addInfo.setName(name);
            Logger.info("set device name: " + name);
        }
        QvSdkFacade.getInstance().addDevice(addInfo.getUid(), addInfo.getName(), addInfo.getAuthCode(), result -> {
            if (result.getCode() == 0) {
                BindResult bindResult = new BindResult(true);
                // The device is saved before the listener hears of success.
                saveDeviceFromInfo(result.getResult(), addInfo);
                listener.onResult(new QvResult<>(bindResult));
            } else if (retryCount > 0 && (result.getCode() == 100152005 || result.getCode() == 100152003)) {
                // Device is busy or not yet released: try again after a short delay
                DelayUtils.waitSeconds(5, () -> retryBind(addInfo, retryCount, listener));
            } else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

    private void retryBind(DeviceAddInfo addInfo, int retryCount, LoadListener<BindResult> listener) {
        bindDeviceWithRetry(addInfo, retryCount - 1, listener);
    }

    /**
     * Removes the device from the in-memory cache first and then from the database; no server call
     * is made here.
     */
    private void deleteDevice(Device device) {
        Logger.error("delete device = "+ device.getCid());
        com.taltalia.ubell.publico.common.DeviceCache.removeDevice(device);
        device.delete();
    }

    private boolean saveDeviceFromInfo(QvDevice qvDevice, DeviceAddInfo info) {
        return saveDevice(qvDevice, info.getName(), info.getAuthCode(), info.getType());
    }

    /**
     * Always returns true. In default auth mode a missing account id is first filled from the
     * cache's current user. Each call marks the password as set and overwrites name, auth code,
     * type and the transparent data fields. A device model of 0 leaves the stored model unchanged.
     */
    public boolean saveDevice(QvDevice qvDevice, String name, String authCode, String type) {
        if (AppState.isDefaultAuthMode()) {
            if (TextUtils.isEmpty(AccountInfo.getInstance().getAccountId())) {
                if (DeviceCache.getCurrentUser() != null) {
                    AccountInfo.getInstance().setAccountId(DeviceCache.getCurrentUser().getId());
                    AccountInfo.getInstance().update();
                }
            }
        }
        // Two classes are named DeviceCache: this fully qualified one is the app's common device
        // cache, while the imported one only supplies the current user above.
        Device device = com.taltalia.ubell.publico.common.DeviceCache.findDevice(qvDevice.getUmid());
        boolean isNew = false;
        if (device != null) {
            // A reused device keeps its channel and lock settings but has its abilities cleared; a
            // new one starts at channel 1 and lock 1.
            device.clearDeviceAbility();
        } else {
            isNew = true;
            // 如果缓存中不存在该设备信息，重新创建一个设备。
            device = new Device();
            device.setCid(qvDevice.getUmid());
            device.setCurrentChannel(1);
            device.setLockNum(1);
        }
        device.setCid(qvDevice.getUmid());
        device.setDeviceName(name);
        device.setAuthCode(authCode);
        device.setType(type);
        device.setPasswordSet(true);
        device.setTransparentBasedata(qvDevice.getTransparentBasedata());
        device.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
        device.setDefaultOutAuthcode(qvDevice.getDefaultOutAuthcode());
        if (qvDevice.getDeviceModel() != 0) {
            device.setDeviceModel(qvDevice.getDeviceModel());
        }
        // A new device is inserted with save, while an existing one is written with update.
        if (isNew) {
            device.save();
        } else {
            device.update();
        }
        com.taltalia.ubell.publico.common.DeviceCache.addDevice(device);
        return true;
    }

    public boolean isConnectingStatus(int status){
        return status == 3 ||
                status == 4;
    }

    /**
     * The Observable is cold: each subscription, including every retry from bindDevice, calls the
     * SDK again on the io scheduler.
     */
    private Observable<QvDevice> addDeviceObservable(final DeviceAddInfo addInfo) {
        Logger.info("addDevice: " + addInfo.getUid());
        return Observable.create((ObservableOnSubscribe<QvDevice>) emitter -> addDeviceAndEmit(addInfo, emitter))
                .subscribeOn(Schedulers.io());
    }

    private static void addDeviceAndEmit(DeviceAddInfo addInfo, ObservableEmitter<QvDevice> emitter) throws Exception {
        QvSdkFacade.getInstance().addDevice(addInfo.getUid(), addInfo.getName(), addInfo.getAuthCode(), result -> emitAddResult(emitter, result));
    }

    /**
     * Success emits the device and completes. A non-zero code becomes an ExtError whose result is
     * that code, which is the value bindDevice's retry predicate reads.
     */
    private static void emitAddResult(ObservableEmitter<QvDevice> emitter, QvResult<QvDevice> result) {
        if (result.getCode() == 0) {
            emitter.onNext(result.getResult());
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, new EmitterUtils.ExtError(null, null, result.getCode()));
        }
    }

    public Observable<List<QvDevice>> listLanDevices() {
        return Observable.create(DeviceBindManager::emitLanSearchDevices).subscribeOn(Schedulers.io());
    }

    /**
     * Runs getLanSearchDevices on the io scheduler, logs each device and emits the whole list as a
     * single item before completing.
     */
    private static void emitLanSearchDevices(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
        List<QvDevice> devices = QvDeviceCore.getInstance().getLanSearchDevices();
        for (QvDevice device : devices) {
            Logger.info("device: type" + device.getDevName() +
                    " oemId = " + device.getOemid() +
                    " port = " + device.getCgiPort() +
                    " ip = " + device.getIp() +
                    " uid = " + device.getUmid());
        }
        emitter.onNext(devices);
        emitter.onComplete();
    }

    public void syncTime(final Device device) {
        syncTime(device, (SimpleLoadListener) null);
    }

    /**
     * A null device reports FAIL_ILLEGAL_INPUT; the listener may be null on every path.
     */
    public void syncTime(final Device device, final SimpleLoadListener listener) {
        if (device == null) {
            if (listener != null) listener.onResult(SDKStatus.FAIL_ILLEGAL_INPUT);
            return;
        }
        Logger.info("timeSync: " + device.getCid());
        DeviceManager.getInstance().syncTimeZone(device.getCid(), true, retCode -> { if (listener != null) listener.onResult(retCode); });
    }

    public QvDeviceOnlineStatus getDeviceOnlineStatus(String uid) {
        return getDirectDeviceStatus(uid, true);
    }

    /**
     * When no status is known, a query for the uid is queued, the thread sleeps 500 ms and one
     * more lookup follows. If that lookup also misses, it queues again and sleeps another 500 ms,
     * but isRepeat false stops the recursion there. Still nothing then gives a status of -1, so
     * callers never receive null.
     */
    private QvDeviceOnlineStatus getDirectDeviceStatus(String uid, boolean isRepeat) {
        QvDeviceOnlineStatus qvDeviceOnlineStatus = OnlineStatusManager.getInstance().getOnlineStatus(uid);
        if (qvDeviceOnlineStatus != null) {
            Logger.info("getDirectDeviceStatus: " + uid + " = " + qvDeviceOnlineStatus.getStatus());
        }else {
            Logger.info("getDirectDeviceStatus: no find uid");
            QvCore.getInstance().addQuery(uid);
            try {
                Thread.sleep(500);
                if (isRepeat)
                    qvDeviceOnlineStatus = getDirectDeviceStatus(uid, false);
            }catch (Exception e){
                Logger.error(e.toString());
            }
        }
        return qvDeviceOnlineStatus == null ? new QvDeviceOnlineStatus(uid, -1):qvDeviceOnlineStatus;
    }

    /**
     * Releases both P2P ports, then sets them to -1 on the object only, since nothing is saved
     * here, and resets the port server.
     */
    public static void cleanPort(Device device) {
        Logger.error("CleanPort: " + device.getCid());
        QvJniApi.deletePortByP2P(device.getCgiPort());
        QvJniApi.deletePortByP2P(device.getPort());

        device.setPort(-1);
        device.setCgiPort(-1);

        QvJniApi.ResetNetPortServer();
    }

    /**
     * Compares the last four characters, and both strings must be longer than four characters or
     * the result is false. Example: "ABCD12345678" and "XY5678" match on "5678". uid must not be
     * null.
     */
    public boolean isSameSuffix(String uid, String uid2) {
        boolean isSame = false;
        if (uid2 != null && uid2.length() > 4 && uid.length() > 4) {
            String current = uid2.substring(uid2.length() - 4, uid2.length());
            String target = uid.substring(uid.length() - 4, uid.length());
            Logger.info("current = " + current + "  target: " + target);
            isSame = current.equals(target);
        }
        return isSame;
    }

    public static final String SPLIT_FLAG = " ";
    public DeviceEntity parseDeviceInfo(String shareText) {
        if (TextUtils.isEmpty(shareText)) {
            return null;
        }

        // Splits on single spaces and needs at least four fields; fields beyond the fourth are
        // ignored. Consecutive spaces produce empty fields that still count toward the four.
        String[] split = shareText.split(SPLIT_FLAG);
        if (split.length < 4) {
            return null;
        }

        return new DeviceEntity(split[0], split[1], split[2], split[3]);
    }

    /**
     * Everything after the first '?' is split on '&'; if there is no '?', the whole text is used.
     * Each part's value is whatever follows its first '='. Keys are matched by substring, so one
     * part can set several fields, and a later part overwrites an earlier one. Example:
     * "x?DeviceId=ABC&OemId=G0060" gives uid ABC and oemId G0060. The text must contain both
     * DeviceId and OemId and yield at least two parts.
     */
    public static DeviceShareInfo parseShareInfo(String shareText) {
        Logger.info("getShareInfo: " + shareText);
        if (shareText == null || !shareText.contains("DeviceId") || !shareText.contains("OemId"))
            return null;
        String split = shareText.substring(shareText.indexOf("?") + 1);
        String[] deviceInfos = split.split("&");
        if (deviceInfos.length < 2) return null;
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        try {
            for (String info : deviceInfos) {
                if (info.contains("InviteCode")) {
                    shareInfo.setShareCode(info.substring(info.indexOf("=") + 1));
                }
                if (info.contains("OwnerId")) {
                    shareInfo.setOwnerId(info.substring(info.indexOf("=") + 1));
                }
                if (info.contains("OemId")) {
                    shareInfo.setOemId(info.substring(info.indexOf("=") + 1));
                }
                if (info.contains("AppVersion")) {
                    shareInfo.setAppVersion(info.substring(info.indexOf("=") + 1));
                }
                if (info.contains("DeviceId")) {
                    shareInfo.setUid(info.substring(info.indexOf("=") + 1));
                }
                if (info.contains("From")) {
                    shareInfo.setFrom(info.substring(info.indexOf("=") + 1));
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
            return null;
        }
        // The parsed OemId is accepted when it is contained in this string, so an exact match is
        // not required.
        String oemId = "G0060";
        if (!oemId.contains(shareInfo.getOemId())) {
            Logger.info("oem id error");
            return null;
        }
        return shareInfo;
    }

    public String getErrorMessage(int retCode) {
        return getErrorMessage(retCode, true);
    }

    /**
     * Several codes share one message. A code with no case, or 0 when showSuccess is false, yields
     * the key_ret_fail text followed by " : " and the code; code 12345, for example, ends in " :
     * 12345".
     */
    public String getErrorMessage(int retCode, boolean showSuccess) {
        Integer errorMsgRes = null;
        switch (retCode) {
            case SDKStatus.FAIL_ILLEGAL_INPUT:
                errorMsgRes = R.string.key_ret_illegal_input;
                break;

            case SDKStatus.FAIL_CONNECT_DEVICE_FAIL:
                errorMsgRes = R.string.key_ret_connect_device_fail;
                break;

            case -999:
                errorMsgRes = R.string.key_ret_connect_service_fail;
                break;

            case 100101119:
                errorMsgRes = R.string.key_unauthorized;
                break;

            case 401:
            case SDKStatus.FAIL_DEVICE_AUTH_CODE_ERROR:
            case -3:
            case 100100003:
            case 100101112:
            case 100101116:
            case 100152003:
                errorMsgRes = R.string.key_password_incorrect;
                break;

            case SDKStatus.FAIL_CONNECT_DEVICE_TIMEOUT:
            case SDKStatus.FAIL_RESPOND_TIMEOUT:
                errorMsgRes = R.string.key_connect_timeout;
                break;

            case SDKStatus.FAIL_DEVICE_OFFLINE:
                errorMsgRes = R.string.key_ret_device_offline;
                break;

            case -1:
                errorMsgRes = R.string.key_ret_fail;
                break;

            case 0:
                if (showSuccess) {
                    errorMsgRes = R.string.key_ret_success;
                }
                break;

            default:
                break;
        }
        if (errorMsgRes != null) {
            return App.getContext().getString(errorMsgRes);
        }
        return App.getContext().getString(R.string.key_ret_fail) + " : " + retCode;
    }

    /**
     * Appends each non-empty field as Key=value& in the same key order parseShareInfo reads, with
     * From last and unterminated. With From empty the URL ends in '&'; with every field empty it
     * ends in '?'. Values are appended without URL encoding.
     */
    public String generateShareUrl(DeviceShareInfo shareInfo) {
        Logger.info("generateShareUrl: " + shareInfo.toString());

        StringBuilder stringBuilder = new StringBuilder();
        String url = shareInfo.getUrl();
        stringBuilder.append(url)
                .append("?");
        if (!TextUtils.isEmpty(shareInfo.getShareCode())) {
            stringBuilder.append("InviteCode=")
                    .append(shareInfo.getShareCode())
                    .append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getOwnerId())) {
            stringBuilder.append("OwnerId=")
                    .append(shareInfo.getOwnerId())
                    .append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getOemId())) {
            stringBuilder.append("OemId=")
                    .append(shareInfo.getOemId())
                    .append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getAppVersion())) {
            stringBuilder.append("AppVersion=")
                    .append(shareInfo.getAppVersion())
                    .append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getUid())) {
            stringBuilder.append("DeviceId=")
                    .append(shareInfo.getUid())
                    .append("&");
        }

        if (!TextUtils.isEmpty(shareInfo.getFrom())) {
            stringBuilder.append("From=")
                    .append(shareInfo.getFrom());
        }
        Logger.info("url = " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * 显示设备密码框，输入密码后绑定设备
     */
    public void showBindDialog(BaseActivity activity, final Device device, final BindCallback bindCallback) {
        // A device whose password is already set is treated as bound at once, with no dialog; a
        // shared device returns without calling the callback.
        if (device.isPasswordSet()) {
            //密码已绑定
            bindCallback.onDeviceBind();
            return;
        }
        if (device.isFromShare()) {
            // 分享过来的设备不做绑定操作
            Logger.info("is share device");
            return;
        }
        // The confirm handler and the bind result both check this weak reference and stop quietly
        // once the activity is gone.
        final WeakReference<BaseActivity> ref = new WeakReference<>(activity);
        final MessageEditDialog editDialog = new MessageEditDialog(ref.get());
        editDialog.setTitle(R.string.key_device_manager_input_pwd);
        editDialog.setMaxLength(16);
        editDialog.setPasswordMode(true);
        editDialog.setHintText(App.getContext().getString(R.string.key_password_length_hint));
        editDialog.setYesButton(App.getContext().getString(R.string.key_confirm), () -> bindWithPassword(editDialog, device, ref, bindCallback));
        editDialog.show();
    }

    /**
     * Empty input leaves the dialog open. The bind is tried once without retries: success runs
     * bindCallback, and failure shows the code on the activity.
     */
    private void bindWithPassword(MessageEditDialog editDialog, Device device, WeakReference<BaseActivity> ref, BindCallback bindCallback) {
        String password = editDialog.getInputText();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        DeviceAddInfo addInfo = new DeviceAddInfo(device.getCid(), password, device.getDeviceName());
        if (ref.get() == null) {
            return;
        }
        editDialog.dismiss();
        ref.get().showLoading();
        DeviceBindManager.getInstance().bindDevice(addInfo, false, result -> {
            if (ref.get() == null) {
                return;
            }
            ref.get().hideLoading();
            if (result.retSuccess()) {
                bindCallback.onDeviceBind();
            } else {
                ref.get().showStatus(result.getCode());
            }
        });
    }

    private static class BindManagerHolder{
        private static final DeviceBindManager instance = new DeviceBindManager();
    }

    public interface BindCallback {
        void onDeviceBind();
    }

    /**
     * Adapter that reduces the full result to its code.
     */
    public void fetchDeviceInfo(Device device, SimpleLoadListener listener) {
        fetchDeviceInfo(device, (LoadListener<QvDeviceAllInfo>) result -> listener.onResult(result.getCode()));
    }

    /**
     * On success the fetched fields are copied onto the device, which is saved with update before
     * the listener is called; on failure the device is left untouched. An empty model or ability
     * string keeps the current value, and an upgrade status that does not parse as an integer is
     * logged and skipped. New ability data is followed by clearDeviceAbility, the same order
     * saveDevice uses.
     */
    public void fetchDeviceInfo(Device device, LoadListener<QvDeviceAllInfo> listener) {
        String uid = device.getCid();

        DeviceManager.getInstance().loadDeviceAllInfo(uid, result -> {
            if (result.getCode() != 0) {
                if (listener != null) listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            QvDeviceAllInfo info = result.getResult();

            device.setScreenFlip(info.getScreenFilpState() == 1);
            device.setVideoSwitch(info.getVideoSwitchState() == 1);
            device.setMotionDetection(info.isMotionDetectionEnabled());
            device.setMac(info.getMac());
            device.setCurrentVersion(info.getVersion());
            device.setCurrentVersionReleaseTime(info.getReleaseDate());

            if (!TextUtils.isEmpty(info.getModel())) {
                device.setDeviceType(info.getModel());
            }

            device.setTimeZone(info.getTimeZone());
            try {
                device.setUpgradeStatus(Integer.valueOf(info.getUpgradeStatus()));
            } catch (Exception e) {
                Logger.error(e.toString());
            }
            device.setLatestVersion(info.getLatestVersion());

            if (!TextUtils.isEmpty(info.getDevAbility())) {
                device.setTransparentBasedata(info.getDevAbility());
                device.clearDeviceAbility();
            }

            device.update();

            if (listener != null) listener.onResult(result);
        });
    }

    public void addQuery2(String uid) {
        QvCore.getInstance().addQuery(uid);
    }

    /**
     * 从服务器删除设备
     */
    public void deleteDeviceIfNeeded(final Device device, SimpleLoadListener listener) {
        // A device with a password is deleted on the server first, and is removed locally only
        // when the server returns 0; the listener gets the server's code. Without a password the
        // device is removed locally and 0 is reported. The listener must not be null.
        if (device.hasPassword()) {
            QvSdkFacade.getInstance().deleteDevice(device.getCid(), retCode -> {
                if (retCode == 0) {
                    deleteDevice(device);
                }
                listener.onResult(retCode);
            });
        } else {
            deleteDevice(device);
            listener.onResult(0);
        }
    }

    /**
     * 创建截图的文件名
     */
    public static String buildSnapshotFileName(long systemSavedTime, QvDeviceOsdInfo osdInfo, Device device) {
        String fileName = buildFileBaseName(systemSavedTime, osdInfo, device) + ".jpg";
        Logger.info("file name: " + fileName);
        return fileName;
    }

    /**
     * 创建录像的文件名
     */
    public static String buildVideoFileName(long systemSavedTime, QvDeviceOsdInfo osdInfo, Device device) {
        String fileName = buildFileBaseName(systemSavedTime, osdInfo, device) + ".mp4";
        Logger.info("file name: " + fileName);
        return fileName;
    }

    /**
     * Hashes the cid plus channel suffix "_1", so each device gets a stable name.
     */
    public String buildDefaultPhotoName(Device device) {
        // 摄像机的通道号默认为1
        return HashUtils.sha256Hex(device.getCid() + "_1") + ".jpg";
    }

    /**
     * Builds the recording time, then "_cid" and a short hash of the cid, then "_OSD" plus the
     * Base64 of the OSD bytes when osdInfo is given. Example: time 1234 without OSD gives
     * "1234_cid" followed by the hash.
     */
    private static String buildFileBaseName(long recordingTime, QvDeviceOsdInfo osdInfo, Device device) {
        StringBuilder sb = new StringBuilder();
        sb.append(recordingTime);
        sb.append("_cid");
        sb.append(HashUtils.shortHash(device.getCid()));
        if (null != osdInfo) {
            sb.append("_OSD");
            byte[] osd = osdInfo.getData();
            sb.append(Base64Encoder.encode(osd));
        }
        return sb.toString();
    }
}
