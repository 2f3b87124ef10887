/*
 * Wraps one native CGI control handle for a device and runs device operations through it
 * asynchronously. Constructors and setters fill the connection fields, and createCgiCtrl turns
 * them into a link and stores the native handle in mAddr. Every operation reads mAddr, and
 * deleteDeviceCtrlCore releases it, so createCgiCtrl must run before any operation or the
 * operation reports an error instead of calling native code. Each operation makes its native call
 * on a new thread, then delivers an integer code or a QvResult to its listener on the Android main
 * thread, and keeps its Disposable in one shared container. Static helpers map CGI error codes and
 * turn a system ability response into a Base64 bit mask.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDevice.Channel;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.entity.AlarmOutInfo;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are not tied to a device until fields are set; the handle in mAddr is owned here and
 * must be freed through deleteDeviceCtrlCore.
 */
public class QvDeviceCgiCtrlCore {

    private String mIp = "127.0.0.1";
    private int mCgiPort = 0;
    private String mUsername = "adminapp";
    private String mPassword = "";
    /**
     * Native handle; 0 means no handle, which isCreated and createCgiCtrl both rely on.
     */
    private long mAddr = 0;
    /**
     * Chooses between the plain and the password-encryption CGI paths when the link is built.
     */
    private boolean isEncrypted = false;
    /**
     * Only the values 1 and 3 change the link path; any other model, including the default 0, is
     * treated alike.
     */
    private int deviceType;
    /**
     * The value 2 forces plain http and the newer encryption path; the default 1 leaves
     * SDKConfig.CGI_PROTOCOL in use.
     */
    private int cloudType = 1;

    /**
     * Collects the Disposable of every operation started on this instance; reached through
     * getDisposables so a null field is rebuilt.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Copies the connection fields from the device and derives the encryption flag from its cached
     * ability, so this constructor needs no setEncryption call.
     */
    public QvDeviceCgiCtrlCore(QvDevice device) {
        mIp = device.getIp();
        mCgiPort = device.getCgiPort();
        mUsername = device.getUsername();
        mPassword = device.getPassword();

        // May be null when no ability is cached; both branches below handle that case.
        QvDeviceAbility ability = QvSdkFacade.getInstance().getDeviceAbility(device);
        // Example: an isHsDevice device with no ability data and cgiType 2 gets isEncrypted false,
        // with cgiType 1 it gets true; once ability data exists, support bit 69 decides instead.
        if (device.isHsDevice()) {
            if (ability == null || TextUtils.isEmpty(ability.getData())) { // 海思平台，获取不到加密能力前, 默认支持加密
                isEncrypted = device.getCgiType() != 2;
            } else {
                isEncrypted = ability.getSupportStatus(69);
            }
        } else {
            isEncrypted = ability != null && ability.getSupportStatus(24); //非海思,需要单独的加密能力集
        }
        // Only this constructor sets deviceType and cloudType; the other two keep 0 and 1, which
        // later select the default protocol and path.
        deviceType = device.getDeviceModel();
        cloudType = device.getCloudType();
    }

    /**
     * Leaves isEncrypted false, so the plain /tdkcgi path is used unless setEncryption(true) is
     * called before createCgiCtrl.
     */
    public QvDeviceCgiCtrlCore(String ip, int cgiPort, String username, String password) {
        mIp = ip;
        mCgiPort = cgiPort;
        mUsername = username;
        mPassword = password;
    }

    /**
     * All fields keep their defaults; setters must supply at least a positive port before
     * createCgiCtrl can return 0.
     */
    public QvDeviceCgiCtrlCore() {
    }

    /**
     * Builds the CGI base link from the current fields and opens the native handle. Returns 1 if a
     * handle already exists, in which case later setter changes are ignored until
     * deleteDeviceCtrlCore runs. Returns -10007 when the port is 0 or less. Returns 0 once the
     * create call has run.
     */
    public int createCgiCtrl() {
        // A second call returns here without rebuilding the link, so changed fields only take
        // effect after deleteDeviceCtrlCore clears mAddr.
        if (mAddr != 0) {
            return 1;
        }

        String link;
        String protocol;

        if (cloudType == 2) {
            protocol = "http";
        } else {
            protocol = SDKConfig.CGI_PROTOCOL;
        }

        // Example with defaults plus setEncryption(true): deviceType 0 and cloudType 1 miss both
        // special cases, so the path is /tdkcgi/pwdencryp; deviceType 3 or cloudType 2 instead
        // gives /tdkcgi/passwordencryption, unless deviceType is 1.
        if (isEncrypted) {
            if (deviceType == 1) {
                link = protocol + "://" + mUsername + ":" + mPassword + "@" + mIp + ":" +
                        mCgiPort + "/tdkcgi/pwdencryp";
            } else {
                if (deviceType == 3 || cloudType == 2) { // 走新接口
                    link = protocol + "://" + mUsername + ":" + mPassword + "@" + mIp + ":" +
                            mCgiPort + "/tdkcgi/passwordencryption";
                } else {
                    link = protocol + "://" + mUsername + ":" + mPassword + "@" + mIp + ":" +
                            mCgiPort + "/tdkcgi/pwdencryp";
                }
            }

        } else {
            link = protocol + "://" + mUsername + ":" + mPassword + "@" + mIp + ":" +
                    mCgiPort + "/tdkcgi";
        }
        // The link is built before this check, but no handle is opened for a port of 0 or less, so
        // mAddr stays 0.
        if (mCgiPort > 0) {
            mAddr = QvJniFunc.deviceCgiCtrlCreat(link);
        } else {
            return -10007;
        }
        return 0;
    }

    /**
     * Asks the device to reboot and reports the native result code to the listener on the main
     * thread.
     */
    public void deviceReboot(final SimpleLoadListener simpleLoadListener) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Checked on the worker thread when the observable is subscribed, so a handle
                // deleted after the call but before subscription is still caught.
                if (!isCreated()) {
                    EmitterUtils.onError(e, -10007);
                    return;
                }
                int result = QvJniFunc.deviceCGICtrlReboot(mAddr);
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Held so the subscription stays grouped with the others started on this
                        // instance.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        simpleLoadListener.onResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the QvResult operations, this turns the error message itself into
                        // the code; a message that is not a number, including null, yields -1.
                        String errorInfo = e.getMessage();
                        try {
                            int errorCode = Integer.parseInt(errorInfo);//获取错误
                            simpleLoadListener.onResult(errorCode);
                        } catch (NumberFormatException ex) {
                            simpleLoadListener.onResult(-1);
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Switches the device LED on or off; results and errors reach the listener the same way as in
     * deviceReboot.
     */
    public void deviceSetLedState(final boolean enableLight, final SimpleLoadListener simpleLoadListener) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (!isCreated()) {
                    EmitterUtils.onError(e, -10007);
                    return;
                }
                int result = QvJniFunc.deviceCGICtrlSetLEDState(mAddr, enableLight);
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        simpleLoadListener.onResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorInfo = e.getMessage();
                        try {
                            int errorCode = Integer.parseInt(errorInfo);//获取错误
                            simpleLoadListener.onResult(errorCode);
                        } catch (NumberFormatException ex) {
                            simpleLoadListener.onResult(-1);
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Queries recordings for one channel in a given year and month and hands the native string to
     * the listener wrapped in a QvResult.
     */
    public void getRecordSearch(final long channel, final int streamType, final boolean isPlaybackStream, final int year, final int month, final LoadListener<String> loadListener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (!isCreated()) {
                    EmitterUtils.onError(e, -10007);
                    return;
                }
                // Example: streamType 2 without the playback flag is sent as 2, and any other
                // value is sent unchanged.
                int streamTypeInt = streamType;
                if (streamTypeInt == 2 && isPlaybackStream){ // 码流类型 2 在回放标志下改传 1
                    streamTypeInt = 1;
                }
                String result = QvJniFunc.getRecordSearch(mAddr, channel, streamTypeInt, year, month);
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        loadListener.onResult(new QvResult<String>(s));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an error whose message is exactly "401" is reported as 401; every
                        // other failure is logged and reported as -1.
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            loadListener.onResult(new QvResult<String>(401));
                        } else {
                            LogUtil.printStackTrace(e);
                            loadListener.onResult(new QvResult<String>(-1));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Adds a preset on a channel through CGI; the raw native code goes to the listener without
     * convertCgiError.
     */
    public void addPreset(final int channelID, int type, SimpleLoadListener loadListener) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (!isCreated()) {
                    EmitterUtils.onError(e, -10007);
                    return;
                }
                int result = QvJniFunc.addPresetByCgi(mAddr, channelID, type);
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer result) {
                        loadListener.onResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            loadListener.onResult(401);
                        } else {
                            LogUtil.printStackTrace(e);
                            loadListener.onResult(-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deletes a preset on a channel; codes reach the listener exactly as in addPreset.
     */
    public void deletePreset(final int channelID, int type, SimpleLoadListener loadListener) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (!isCreated()) {
                    EmitterUtils.onError(e, -10007);
                    return;
                }
                int result = QvJniFunc.deletePresetByCgi(mAddr, channelID, type);
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer result) {
                        loadListener.onResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            loadListener.onResult(401);
                        } else {
                            LogUtil.printStackTrace(e);
                            loadListener.onResult(-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads the number of channels; the native call returns the count or a negative error code.
     */
    public void getChannelNum(LoadListener<Integer> listener) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (!isCreated()) {
                    EmitterUtils.onError(e, -10007);
                    return;
                }
                Integer result = QvJniFunc.queryChannelNumByCgi(mAddr);
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer result) {
                        // Zero or more is taken as the count; a negative value is mapped, so -4
                        // becomes -29 and any other negative becomes -1.
                        if (result >= 0) {
                            listener.onResult(new QvResult<>(result));
                        } else {
                            int code = convertCgiError(result);
                            listener.onResult(new QvResult<Integer>(code));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            listener.onResult(new QvResult<Integer>(401));
                        } else {
                            LogUtil.printStackTrace(e);
                            listener.onResult(new QvResult<Integer>(-1));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the alarm output settings into a list filled by the native call, paired with its
     * return code.
     */
    public void getAlarmOutConfig(LoadListener<List<AlarmOutInfo>> listener) {
        Observable.create(new ObservableOnSubscribe<QvResult<List<AlarmOutInfo>>>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvResult<List<AlarmOutInfo>>> e) throws Exception {
                        if (!isCreated()) {
                            EmitterUtils.onError(e, -10007);
                            return;
                        }
                        // Created fresh on every run so no entries from an earlier query can be
                        // delivered.
                        ArrayList<AlarmOutInfo> out = new ArrayList<>();
                        int code = QvJniFunc.queryAlarmOutConfigByCgi(mAddr, out);
                        e.onNext(new QvResult<>(code, out));
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<List<AlarmOutInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(QvResult<List<AlarmOutInfo>> result) {
                        // On code 0 the filled list is passed on; on any other code the list is
                        // dropped and only the mapped code is sent.
                        if (result.getCode() == 0) {
                            listener.onResult(result);
                        } else {
                            int code = convertCgiError(result.getCode());
                            listener.onResult(new QvResult<List<AlarmOutInfo>>(code));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            listener.onResult(new QvResult<List<AlarmOutInfo>>(401));
                        } else {
                            LogUtil.printStackTrace(e);
                            listener.onResult(new QvResult<List<AlarmOutInfo>>(-1));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Writes one alarm output setting and reports the mapped result code.
     */
    public void setAlarmOutConfig(AlarmOutInfo alarmOut, SimpleLoadListener listener) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (!isCreated()) {
                    EmitterUtils.onError(e, -10007);
                    return;
                }
                int code = QvJniFunc.setAlarmOutConfigByCgi(mAddr, alarmOut);
                e.onNext(code);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(Integer resultCode) {
                        // Code 0 is passed through; any other code goes through convertCgiError,
                        // so -4 arrives as -29.
                        if (resultCode == 0) {
                            listener.onResult(resultCode);
                        } else {
                            int code = convertCgiError(resultCode);
                            listener.onResult(code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            listener.onResult(401);
                        } else {
                            LogUtil.printStackTrace(e);
                            listener.onResult(-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads the type of every channel into a list filled by the native call; success and failure
     * are reported as in getAlarmOutConfig.
     */
    public void getAllChannelType(LoadListener<List<Channel>> listener) {
        Observable.create(new ObservableOnSubscribe<QvResult<List<Channel>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<Channel>>> e) throws Exception {
                if (!isCreated()) {
                    EmitterUtils.onError(e, -10007);
                    return;
                }
                // A new empty list per run, handed to the native call and then sent with its code.
                ArrayList<Channel> channels = new ArrayList<>();
                int code = QvJniFunc.queryAllChannelTypeByCgi(mAddr, channels);
                e.onNext(new QvResult<>(code, channels));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<List<Channel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(QvResult<List<Channel>> result) {
                        if (result.getCode() == 0) {
                            listener.onResult(result);
                        } else {
                            int code = convertCgiError(result.getCode());
                            listener.onResult(new QvResult<List<Channel>>(code));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            listener.onResult(new QvResult<List<Channel>>(401));
                        } else {
                            LogUtil.printStackTrace(e);
                            listener.onResult(new QvResult<List<Channel>>(-1));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Frees the native handle and resets mAddr to 0, which lets createCgiCtrl build a new link
     * from the current fields; calling it again does nothing.
     */
    public void deleteDeviceCtrlCore() {
        if (isCreated()) {
            QvJniFunc.deviceCgiCtrlDelete(mAddr);
            mAddr = 0;
        }
    }

    /**
     * Shared guard for every operation and for deleteDeviceCtrlCore.
     */
    private boolean isCreated() {
        return mAddr != 0;
    }

    /**
     * Like the other setters, this only affects a handle created after the next createCgiCtrl.
     */
    public void setIp(String ip) {
        this.mIp = ip;
    }

    public void setCgiPort(int cgiPort) {
        this.mCgiPort = cgiPort;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    /**
     * Overrides the flag that the device constructor derived from ability data.
     */
    public void setEncryption(boolean encryp) {
        this.isEncrypted = encryp;
    }

    /**
     * Maps a native CGI code to the codes sent to listeners; every input is logged first.
     */
    public static int convertCgiError(int code) {
        LogUtil.d("getCgiError error = " + code);
        switch (code) {
            case 0:
                return 0;
            case -4:
                return -29;
            default:
                return -1;
        }
    }

    /**
     * True only when the body error is 0 or -1 and the body has content whose system part is null.
     * Example: error 0 with content but no system gives true, error 0 with no content gives false,
     * and error -2 always gives false.
     */
    public static boolean isNoSupportEncryptProtocol(SystemAbilityInfoResp systemAbility) {
        int error = systemAbility.getBody().getError();
        if (error == 0 || error == -1) {
            if (systemAbility.getBody().getContent() != null
                    && systemAbility.getBody().getContent().getSystem() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Packs selected ability flags into a 12-byte mask and returns it Base64-encoded; a null
     * ability gives an empty string. Each flag counts as set only when its string equals "1".
     */
    public static String convertToTransparentAbility(SystemAbilityInfoResp.Ability ability, int productType) {
        if (ability == null) {
            return "";
        }
        // Starts all zero, so each bit below is only ever set, never cleared, and unset abilities
        // stay 0.
        byte[] bytes = new byte[12];
        SystemAbilityInfoResp.Talk talk = ability.getTalk();
        if (talk != null) {
            // Needs both the talk-in and talk-out values to be "1"; one alone leaves the bit
            // clear.
            if ("1".equals(talk.getTalkIn()) && "1".equals(talk.getTalkOut())) {
                bytes[3] |= 0x04;
            }
        }
        SystemAbilityInfoResp.AlarmLink alarmLink = ability.getAlarmLink();
        if (alarmLink != null) {
            if (alarmLink.getActionMask() != null) {
                if ("1".equals(alarmLink.getActionMask().getSmartLight())) {
                    bytes[6] |= 0x02;
                }
                if ("1".equals(alarmLink.getActionMask().getAlarmOut())) {
                    bytes[6] |= 0x80;
                }
            }
        }
        // Falls back to the alarm-in value only when no alarm-out value exists at all. Example: an
        // action mask with alarm-out "0" skips this fallback, so bit 0x80 of byte 6 stays clear
        // even if alarm-in is "1".
        if (alarmLink == null || alarmLink.getActionMask() == null || alarmLink.getActionMask().getAlarmOut() == null) {
            if (ability.getAlarm() != null) {
                if (ability.getAlarm().getAlarmAbility() != null) {
                    if ("1".equals(ability.getAlarm().getAlarmAbility().getAlarmIn())) {
                        bytes[6] |= 0x80;
                    }
                }
            }
        }
        SystemAbilityInfoResp.Optional optional = ability.getOptional();
        if (optional != null) {
            SystemAbilityInfoResp.Mask_3 mask_3 = optional.getMask_3();
            if (mask_3 != null) {
                if ("1".equals(mask_3.getAbility_zerochannelpreview())) {
                    bytes[6] |= 0x20;
                }
                if ("1".equals(mask_3.getAbility_backward())) {
                    bytes[7] |= 0x08;
                }
            }
        }
        if (ability.getRecord() != null) {
            if (ability.getRecord().getRecStreamType() != null) {
                if ("1".equals(ability.getRecord().getRecStreamType().getAbility_mutex())) {
                    bytes[7] |= 0x01;
                }
            }
        }
        // Set from the argument alone, even when the ability holds no set flags.
        if (productType == 1) {
            bytes[10] |= 0x20;
        }

        // Always encodes all 12 bytes, so the output length is fixed whatever flags are set.
        return Base64.encode(bytes);
    }

    /**
     * Lazily recreates the container if the field has been set to null, so callers never get null.
     */
    private CompositeDisposable getDisposables() {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        return mDisposables;
    }
}
