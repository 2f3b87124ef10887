package com.taltalia.devicecache;

import android.text.TextUtils;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.auth.base.BaseAuthGuard;
import com.taltalia.auth.base.DeviceAuthChecker;
import com.taltalia.auth.base.DeviceAuthChecker.AuthResultCallback;
import com.taltalia.auth.impl.DeviceManager2;
import com.taltalia.devicecache.service.DeviceConfigService;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvTimeZone;
import com.taltalia.publico.utils.VoiceConfigUtil;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvweb.device.DeviceRequestHelp;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

/**
 * loadDeviceInfo, which connectDeviceRetryLoop calls, is not declared in this class and therefore
 * comes from BaseAuthGuard.
 */
public class DeviceManager extends BaseAuthGuard {
    /**
     * Set by playVoice and cleared by stopVoice. A playVoice call made while it is set stops the
     * current playback before starting the new one.
     */
    private boolean playing;
    /**
     * Cached pool used only by preConnect, so that its blocking port lookup does not run on the
     * caller's thread.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Receives every device request sent from the DeviceAuthChecker callbacks. The DeviceManager2
     * singleton is read once, when this instance is constructed.
     */
    DeviceConfigService core = DeviceManager2.getInstance();

    private DeviceManager() {

    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * guarantees there is exactly one instance even when several threads call getInstance at once.
     */
    private static class SingletonHolder {
        private static final DeviceManager INSTANCE = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return DeviceManager.SingletonHolder.INSTANCE;
    }

    /**
     * 播放语音
     */
    public int playVoice(String umid, final String media, String suffix) {
        if (playing) {
            stopVoice();
        }
        playing = true;
        // The umid needs at least five characters because its last four characters plus suffix
        // form the second argument to Play. Example: umid "ABCDE12345" with suffix ".x" plays
        // under "2345.x". Shorter or null input returns FAIL_ILLEGAL_INPUT without touching the
        // port.
        if (TextUtils.isEmpty(media) || umid == null || umid.length() < 5) {
            return SDKStatus.FAIL_ILLEGAL_INPUT;
        } else {
            // Resets the umid's port state before playback, so Play works against fresh port data.
            NetworkPortUtil.resetPort(umid);
            VoiceConfigUtil.Play(media, umid.substring(umid.length() - 4) + suffix);
        }
        return 0;
    }

    /**
     * Clears the flag before stopping, so a following playVoice does not call Stop a second time.
     */
    public void stopVoice() {
        playing = false;
        VoiceConfigUtil.Stop();
    }

    /**
     * 同步设备时间
     */
    public void syncTimeZone(final String umid, final boolean useTimeZone, final SimpleLoadListener listener) {
        // The DeviceAuthChecker runs only after a route to the device is found; a connect failure
        // reaches listener directly as a code. None of these requests is retry-wrapped, so a
        // timeout from core also goes straight to listener.
        connectDevice(umid, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(final QvDevice device, AuthResultCallback callback) {
                if (useTimeZone) {
                    QvDeviceAbility mDeviceAbility = QvSdkFacade.getInstance().getDeviceAbility(device);
                    //新的设备时区设置接口
                    if (mDeviceAbility != null && mDeviceAbility.getSupportStatus(15)) {
                        core.setDeviceName(
                                device, QvTimeZone.getCurrentTimeZoneEx(), new SimpleLoadListener() {
                                    @Override
                                    public void onResult(int error) {
                                        if (error != 0) {
                                            listener.onResult(error);
                                        } else {
                                            core.setDeviceAlarmEnabled(
                                                    device, QvTimeZone.isCurrentDayLight(), listener);
                                        }
                                    }
                                });
                    }
                    //旧的校正时间接口
                    else {
                        core.setDeviceName(device, QvTimeZone.getCurrentTimeZone(), listener);
                    }
                } else {
                    // When useTimeZone is false, the current wall-clock time is sent as QvDateTime
                    // XML, with an empty string as the second argument.
                    QvDateTime dataTime = new QvDateTime(System.currentTimeMillis());
                    core.setDevicePassword(device, "", dataTime.parseXml(), listener);
                }
            }
        });
    }

    /**
     * 加载设备所有信息
     */
    public void loadDeviceAllInfo(final String umid, final LoadListener<QvDeviceAllInfo> listener) {
        // The result goes through wrapResultWithRetry. While retries remain, a
        // FAIL_CONNECT_DEVICE_TIMEOUT therefore reconnects and repeats getDeviceAllInfo2 instead
        // of reaching listener.
        connectDeviceWithListener(umid, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(
                    final QvDevice device, final AuthResultCallback callback) {
                core.getDeviceAllInfo2(device, wrapResultWithRetry(new LoadListener<QvDeviceAllInfo>() {
                    @Override
                    public void onResult(QvResult<QvDeviceAllInfo> result) {
                        if (result.retSuccess()) {
                            QvDeviceAbility cgiAbility = new QvDeviceAbility(umid, result.getResult().getDevAbility());
                            // An empty ability string from the device falls back to the ability
                            // stored in DeviceCache. If no cache entry exists either, the result
                            // is returned at once and the fish-eye query is skipped. A non-empty
                            // string is also stored on the device as transparent base data.
                            if (TextUtils.isEmpty(result.getResult().getDevAbility())) {
                                LogUtil.i("device ability is null");
                                QvDeviceCache cache = DeviceCache.findDeviceCache(umid);
                                if (cache == null) {
                                    LogUtil.i("device cache ability is also null");
                                    listener.onResult(result);
                                    return;
                                } else {
                                    cgiAbility = new QvDeviceAbility(umid, cache.getAbilityInfo());
                                }
                            } else {
                                device.setTransparentBasedata(result.getResult().getDevAbility());
                            }
                            //设备支持鱼眼，查询时间字符标题
                            if (cgiAbility.getSupportStatus(26)) {
                                LogUtil.i("support fish eye");
                                core.getDeviceTimeTitles(
                                        device,
                                        new LoadListener<List<QvDeviceTimeTitleInfo>>() {
                                            @Override
                                            public void onResult(
                                                    QvResult<List<QvDeviceTimeTitleInfo>> result1) {
                                                if (result1.retSuccess()) {
                                                    LogUtil.i("query device Time Title Info success");
                                                    QvCacheSpUtil.getInstance()
                                                            .setFishEyeOsd(umid, result1.getResult());
                                                }
                                            }
                                        });
                            }
                        }

                        // Also reached for failed results, so each path except the early return
                        // reports the outer result exactly once.
                        listener.onResult(result);
                    }
                }, callback));
            }
        });
    }

    /**
     * 预连接
     */
    public void preConnect(final String umid) {
        // Looks up the device port on a pool thread and discards the result. Nothing is reported
        // back, so callers cannot tell whether the lookup worked.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("preConnect:" + umid);
                NetworkPortUtil.getDevicePort(umid, false);
            }
        });
    }

    /**
     * After connecting, this sends core.rebootDevice with retry wrapping. Only when that call
     * succeeds does progress polling start, timed from that moment. Each stage checks
     * observable.isStop first, so once the caller stops the observable, these stages deliver no
     * further fail or progress.
     */
    public QvObservable upgradeDevice(final String umid, final QvProgressCallBack callBack) {
        final QvObservable observable = new QvObservable();
        connectDeviceWithListener(umid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (observable.isStop()) return;
                // Only failures are forwarded here. Success continues through the checker below,
                // which is what issues the reboot.
                if (result.getCode() != 0) {
                    callBack.onFail(result.getCode());
                }
            }
        }, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(final QvDevice device, AuthResultCallback callback) {
                if (observable.isStop()) return;
                core.rebootDevice(
                        device,
                        wrapWithRetry(new SimpleLoadListener() {
                            @Override
                            public void onResult(int error) {
                                if (observable.isStop()) return;
                                if (error == 0) {
                                    pollUpgradeProgress(
                                            umid, System.currentTimeMillis(), observable,callBack);
                                } else {
                                    callBack.onFail(error);
                                }
                            }
                        }, callback));
            }
        });
        return observable;
    }

    /**
     * Skips rebootDevice and starts polling at once. The returned observable receives the
     * Disposable of each polling attempt.
     */
    public QvObservable startUpgrade(final String umid, final QvProgressCallBack callBack) {
        final QvObservable observable = new QvObservable();
        pollUpgradeProgress(umid, System.currentTimeMillis(), observable,callBack);
        return observable;
    }

    /**
     * Each attempt connects, then runs a loop on an io thread: sleep 1 s, read getDeviceRunState,
     * and emit the value while it is within 0..100. A value outside that range ends the loop; -2
     * completes and any other value errors with that value. An exception during the read also
     * errors. Errors retry after the wait interval until more than 30 s pass without progress.
     */
    private void pollUpgradeProgress(
            final String umid,
            final long startTime,
            final QvObservable observable,
            final QvProgressCallBack callBack) {
        connectDevice(
                umid,
                new SimpleLoadListener() {
                    @Override
                    public void onResult(int error) {
                        //检测设备在线失败
                        if (error != 0) {
                            // Only a connect failure is reported here. On success the checker
                            // below starts the polling loop.
                            callBack.onFail(error);
                        }
                    }
                },
                new DeviceAuthChecker() {
                    @Override
                    public void checkDeviceAuth(final QvDevice device, final AuthResultCallback callback) {
                        Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                int runState;
                                while (true) {
                                    try {
                                        Thread.sleep(1000);
                                        runState = core.getDeviceRunState(device);
                                    } catch (Exception e) {
                                        LogUtil.printStackTrace(e);
                                        EmitterUtils.onError(emitter, e.getMessage());
                                        return;
                                    }
                                    // Example: reads of 0, 35 and 100 are emitted as progress; -2
                                    // leaves the loop and completes; 101 or -5 leaves the loop and
                                    // errors with that value.
                                    if (runState < 0 || runState > 100) break;
                                    emitter.onNext(runState);
                                }
                                if (runState == -2) {
                                    emitter.onComplete(); //successful completion
                                } else {
                                    EmitterUtils.onError(emitter, runState);
                                }
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Integer>() {
                                    // Starts at startTime, which is either when polling began or
                                    // the last progress time of the previous attempt. This lets
                                    // the 30 s idle window span retries instead of restarting with
                                    // each one.
                                    long lastActive = startTime;

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Each new attempt hands its own Disposable to the
                                        // QvObservable returned to the caller.
                                        observable.setDisposable(d);
                                    }

                                    @Override
                                    public void onNext(Integer progress) {
                                        updateProgress(progress);
                                    }

                                    public void updateProgress(Integer progress) {
                                        lastActive = System.currentTimeMillis();
                                        callBack.onProgress(progress);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // fail if no progress was received within the timeout
                                        if ((System.currentTimeMillis() - lastActive) > 30 * 1000) {
                                            callBack.onFail(-1);
                                        } else {
                                            LogUtil.i("retry");
                                            //重试间隔
                                            RxJavaUtils.Wait(1, new RxJavaUtils.WaitCallBack() {
                                                @Override
                                                public void onWait() {
                                                    pollUpgradeProgress(umid, lastActive, observable, callBack);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        // The umid's port is reset before onSuccess, so later
                                        // calls do not reuse the port data from before the
                                        // upgrade.
                                        NetworkPortUtil.resetPort(umid);
                                        callBack.onSuccess();
                                    }
                                });
                    }
                });
    }

    /**
     * 获取升级状态
     */
    public void getUpgradeStatus(final String umid, final LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        connectDeviceWithListener(umid, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(final QvDevice device, AuthResultCallback callback) {
                // The listener is passed straight to core with no retry wrapper, so a connect
                // timeout is reported as it is.
                core.getUpgradeStatus(device, listener);
            }
        });
    }

    /**
     * 设置设备帧率
     */
    public void setFpsLimit(final String umid, final int mode, final SimpleLoadListener listener) {
        // mode selects the factor: 1 → 10, 2 → 1, any other value → 20. Example: mode 1 sends a
        // single channel entry (-1, 1, 10). mode itself is passed to setDeviceFps as well.
        int factor = 20;
        switch (mode) {
            case 1:
                factor = 10;
                break;
            case 2:
                factor = 1;
                break;
        }
        final QvDeviceFpsInfo deviceFpsInfo = new QvDeviceFpsInfo();
        QvDeviceFpsInfo.Channel channel = new QvDeviceFpsInfo.Channel(-1, 1, factor);
        List<QvDeviceFpsInfo.Channel> temp = new ArrayList<>(1);
        temp.add(channel);
        deviceFpsInfo.setChannelList(temp);

        connectDevice(
                umid,
                listener,
                new DeviceAuthChecker() {
                    @Override
                    public void checkDeviceAuth(final QvDevice device, AuthResultCallback callback) {
                        // Retry-wrapped: while retries remain, a connect timeout reconnects and
                        // resends the same deviceFpsInfo.
                        core.setDeviceFps(
                                device, deviceFpsInfo, mode, wrapWithRetry(listener, callback));
                    }
                });
    }

    /**
     * 修改设备密码
     */
    public void modifyPassword(final String umid, final String oldPassword, final String newPassword, final SimpleLoadListener listener) {
        connectDevice(umid, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(final QvDevice device, AuthResultCallback callback) {
                // An empty SDKVariates.ACCOUNT_ID is sent as "0". The old and new passwords are
                // passed through as given.
                core.setDeviceWifi(
                        device,
                        TextUtils.isEmpty(SDKVariates.ACCOUNT_ID) ? "0" : SDKVariates.ACCOUNT_ID,
                        oldPassword,
                        newPassword,
                        wrapWithRetry(new SimpleLoadListener() {
                            @Override
                            public void onResult(int code) {

                                // -24 from the device is mapped to FAIL_DEVICE_AUTH_CODE_ERROR;
                                // other non-zero codes pass through unchanged. Example:
                                // onResult(-24) reaches listener as FAIL_DEVICE_AUTH_CODE_ERROR.
                                if (code == -24) {
                                    code = SDKStatus.FAIL_DEVICE_AUTH_CODE_ERROR;
                                } else if (code == 0) {
                                    // On success the in-memory QvDevice always takes the new auth
                                    // code. In local mode, the IP cache entry keyed by the old
                                    // encoded password is also removed, and the new password is
                                    // stored in encoded form.
                                    device.setAuthCode(newPassword);
                                    //如果是本地模式，还要修改缓存和存储中的密码
                                    if (device.isLocalMode()) {
                                        String oldEncodePassword = QvEncrypt.EncodeDevicePassword(oldPassword);
                                        //删除旧密码的缓存
                                        QvCacheSpUtil.getInstance().removeAppDeviceIpDataCache(device.getIp(), oldEncodePassword);
                                        //将新密码加密放进device对象中
                                        device.setPassword(QvEncrypt.EncodeDevicePassword(newPassword));
                                    }
                                }
                                listener.onResult(code);
                            }
                        }, callback));
            }
        });
    }

    /**
     * Adds a preset on the given channel.
     */
    public void addPreset(final String umid, final int channel, final int value, final SimpleLoadListener listener) {
        connectDevice(umid, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(final QvDevice device, AuthResultCallback callback) {
                // No retry wrapper: core's code reaches listener directly, and a connect failure
                // arrives as a code without this checker running.
                core.addPreset(device, channel, value, listener);
            }
        });
    }

    /**
     * Deletes a preset on the given channel; the result reaches the listener as an int code.
     */
    public void deletePreset(
            final String umid,
            final int channel,
            final int value,
            final SimpleLoadListener listener) {
        connectDevice(umid, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(final QvDevice device, AuthResultCallback callback) {
                // Same flow as addPreset: connect first, then a single call to core with the
                // listener passed through unchanged.
                core.deletePreset(device, channel, value, listener);
            }
        });
    }

    /**
     * Forces the CGI route (useP2pPort false) and passes the connect result on as a bare code.
     */
    public void connectDevice(final String umid, final SimpleLoadListener listener, DeviceAuthChecker checker) {
        connectDeviceSimple(umid, false, listener, checker);
    }

    /**
     * Adapts a SimpleLoadListener to LoadListener<Object>: only the code is forwarded and any
     * payload is dropped. Passing null for useP2pPort leaves the choice of route to the cached
     * protocol type.
     */
    public void connectDeviceSimple(final String umid, final Boolean useP2pPort, final SimpleLoadListener listener, DeviceAuthChecker checker) {
        connectDeviceWithFlag(umid, useP2pPort, new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                  listener.onResult(result.getCode());
            }
        }, checker);
    }

    /**
     * Same as connectDevice, but keeps the typed QvResult for callers that pass a LoadListener<T>.
     */
    public <T> void connectDeviceWithListener(String umid, LoadListener<T> listener, DeviceAuthChecker checker) {
        connectDeviceWithFlag(umid, false, listener, checker);
    }

    /**
     * Fixes the retry budget at 1: a retry-wrapped request that times out reconnects once, and a
     * second timeout is reported to its listener.
     */
    public <T> void connectDeviceWithFlag(final String umid, final Boolean useP2pPort, final LoadListener<T> listener, final DeviceAuthChecker checker) {
        connectDeviceWithRetry(umid, useP2pPort, 1, listener, checker);
    }

    public <T> void connectDeviceWithRetry(final String umid, final Boolean useP2pPort, final int retryCount, final LoadListener<T> listener, final DeviceAuthChecker checker) {
        //未指定时根据本地缓存的协议类型决定
        boolean useP2p = useP2pPort == null ? DeviceCache.getProtocolType(umid) == 1 : useP2pPort;
        connectDeviceRetryLoop(umid, useP2p, retryCount, listener, checker);
    }

    /**
     * Also re-entered by the retry callback in checkDevice with retryCount reduced by one. The
     * device is loaded again on each entry. A load error or a null device ends the chain with a
     * code and a null payload, and the checker is never called.
     */
    public <T> void connectDeviceRetryLoop(
            final String umid,
            final boolean useP2p,
            final int retryCount,
            final LoadListener<T> listener,
            final DeviceAuthChecker checker) {
        loadDeviceInfo(umid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() == 0) {
                    final QvDevice device = result.getResult();
                    if (device == null) {
                        listener.onResult(new QvResult<T>(SDKStatus.FAIL_NO_DEVICE, null));
                    } else {
                        checkDevice(device, useP2p, retryCount, listener, checker);
                    }
                } else {
                    listener.onResult(new QvResult<T>(result.getCode(), null));
                }
            }
        });
    }

    /**
     * Decides the transport before the checker runs. The retry callback reports the current
     * retryCount to the wrappers, and its onAuthorized deletes the cached port for the active
     * route and restarts from connectDeviceRetryLoop with retryCount - 1. Example: retryCount 1 →
     * a first timeout reconnects with 0, and a second timeout goes to the listener.
     */
    public <T> void checkDevice(final QvDevice device, final boolean useP2p, final int retryCount, final LoadListener<T> listener, final DeviceAuthChecker checker) {
        //重试回调
        final AuthResultCallback retryAuthResultCallback = new AuthResultCallback() {
            @Override
            public int getRetryCount() {
                return retryCount;
            }

            @Override
            public void onAuthorized() {
                LogUtil.i("checkDevice: retry");
                if (useP2p) {
                    NetworkPortUtil.deletePort(device.getUmid());
                } else {
                    NetworkPortUtil.deleteCgiPort(device.getUmid());
                }
                //删除端口后重新连接
                connectDeviceRetryLoop(device.getUmid(), useP2p, retryCount - 1, listener, checker);
            }
        };
        // Local-mode devices skip address discovery entirely and go straight to the CGI ability
        // check, whatever useP2p says.
        if (device.isLocalMode()) {
            checkCgiAbility(device, listener, checker, retryAuthResultCallback);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                        String authCode = device.getAuthCode();
                        boolean checkCgi = false;
                        if (!TextUtils.isEmpty(authCode)) {
                            //查询本地IP，判断是内网还是外网
                            final QvDeviceOnlineStatus status = OnlineStatusManager.getInstance().getOnlineStatus(device.getUmid());
                            // The LAN path needs all three: a status entry, getDirectMode > 0, and
                            // LAN online. It first sends a probe command to the local ip and port
                            // with the auth code. Success switches the device to the LAN address;
                            // failure falls back to the relay path.
                            if (status != null && status.getDirectMode() > 0 && status.isLanOnline()) {
                                //内网环境，先发送一次命令，确认能连上
                                core.sendDeviceCommand(status.getLocalIp(), status.getLocalPort(), authCode,
                                        new SimpleLoadListener() {
                                            @Override
                                            public void onResult(int errorCode) {
                                                if (errorCode == 0) {
                                                    connectLocal(emitter, device, useP2p, status);
                                                } else {
                                                    //发送失败， 走P2P
                                                    Observable.create(new ObservableOnSubscribe<Integer>() {
                                                        @Override
                                                        public void subscribe(@NonNull ObservableEmitter<Integer> innerEmitter) throws Exception {
                                                            connectP2p(emitter, device, useP2p);
                                                            innerEmitter.onNext(1);
                                                            innerEmitter.onComplete();
                                                        }
                                                    }).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
                                                        @Override
                                                        public void onSubscribe(@NonNull Disposable d) {
                                                        }

                                                        @Override
                                                        public void onNext(@NonNull Integer integer) {
                                                            handleResult(integer);
                                                        }

                                                        public void handleResult(@NonNull Integer integer) {
                                                        }

                                                        @Override
                                                        public void onError(@NonNull Throwable e) {

                                                        }

                                                        @Override
                                                        public void onComplete() {
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }else{
                                // Without an auth code, or without a usable LAN status, the relay
                                // path runs synchronously on this io thread.
                                checkCgi = true;
                            }

                        }else{
                            checkCgi = true;
                        }
                        if(checkCgi){
                        connectP2p(emitter, device, useP2p);}


                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Integer value) {
                                handleResult(value);
                            }

                            // The emitted value is ignored; only the port fields set by
                            // connectLocal or connectP2p decide the result. The P2P route needs
                            // port > 0 and calls the checker directly. The CGI route needs cgiPort
                            // > 0 and goes through checkCgiAbility. With no port, the result is
                            // FAIL_CONNECT_DEVICE_FAIL if the device is still reported online,
                            // otherwise FAIL_DEVICE_OFFLINE.
                            public void handleResult(Integer value) {
                                if (useP2p) {
                                    if (device.getPort() > 0) {
                                        checker.checkDeviceAuth(device, retryAuthResultCallback);
                                    } else {
                                        //没有查到端口但设备在线，给设备未连接的错误，否则给离线错误
                                        if (OnlineStatusManager.getInstance().isOnline(device.getUmid())) {
                                            listener.onResult(new QvResult<T>(SDKStatus.FAIL_CONNECT_DEVICE_FAIL));
                                        } else {
                                            listener.onResult(new QvResult<T>(SDKStatus.FAIL_DEVICE_OFFLINE));
                                        }
                                    }
                                } else {
                                    if (device.getCgiPort() > 0) {
                                        checkCgiAbility(device, listener, checker, retryAuthResultCallback);
                                    } else {
                                        //没有查到端口但设备在线，给设备未连接的错误，否则给离线错误
                                        if (OnlineStatusManager.getInstance().isOnline(device.getUmid())) {
                                            listener.onResult(new QvResult<T>(SDKStatus.FAIL_CONNECT_DEVICE_FAIL));
                                        } else {
                                            listener.onResult(new QvResult<T>(SDKStatus.FAIL_DEVICE_OFFLINE));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.printStackTrace(e);
                                // Any exception thrown during address discovery is reduced to code
                                // -1 for the listener.
                                listener.onResult(new QvResult<T>(-1));
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
    }

    /**
     * Passes the error through unless all three hold: a callback exists, it still has retries, and
     * the error is FAIL_CONNECT_DEVICE_TIMEOUT. In that case onAuthorized reconnects and reruns
     * the whole checker, and listener is not called for this attempt.
     */
    private SimpleLoadListener wrapWithRetry(
            final SimpleLoadListener listener, final AuthResultCallback callback) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int error) {
                if (callback == null
                        || callback.getRetryCount() <= 0
                        || error != SDKStatus.FAIL_CONNECT_DEVICE_TIMEOUT) {
                    listener.onResult(error);
                } else {
                    callback.onAuthorized();
                }
            }
        };
    }

    /**
     * Same retry rule as wrapWithRetry, but tests result.getCode() and forwards the whole
     * QvResult.
     */
    private <T> LoadListener<T> wrapResultWithRetry(
            final LoadListener<T> listener, final AuthResultCallback callback) {
        return new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                if (callback == null
                        || callback.getRetryCount() <= 0
                        || result.getCode() != SDKStatus.FAIL_CONNECT_DEVICE_TIMEOUT) {
                    listener.onResult(result);
                } else {
                    callback.onAuthorized();
                }
            }
        };
    }

    /**
     * Runs on the probe callback's thread. It points the device at the LAN ip: the P2P route uses
     * the fixed port 34567 and the CGI route uses the status's local port. It then emits and
     * completes the outer emitter.
     */
    private void connectLocal(ObservableEmitter<Integer> emitter, final QvDevice device, final boolean useP2p, QvDeviceOnlineStatus status) {
        //内网模式的逻辑，使用Localip和LocalPort
        LogUtil.i("local mode");
        device.setIp(status.getLocalIp());
        device.setLanConnect(true);
        if (useP2p) {
            device.setPort(34567);
        } else {
            device.setCgiPort(status.getLocalPort());
        }
        emitter.onNext(0);
        emitter.onComplete();
    }

    private void connectP2p(ObservableEmitter<Integer> emitter, final QvDevice device, boolean useP2p) {
        //外网模式的逻辑，使用127.0.0.1和SDK提供的透传端口
        device.setIp("127.0.0.1");
        device.setLanConnect(false);
        boolean p2pOlineStatus = OnlineStatusManager.getInstance().getOnlineStatus(device.getUmid()).isP2pOnline();
        //P2P在线时等待时间长一些
        int connectTime;
        if (p2pOlineStatus) {
            connectTime = SDKConfig.CONNECT_DEVICE_TIMEOUT * 3;
        } else {
            connectTime = 3 * 3;
        }
        Integer port = null;
        // The loop ends as soon as a lookup returns a non-null port, but the 300 ms sleep still
        // follows that successful try.
        while (port == null && connectTime > 0) {
            connectTime--;
            if (useP2p) {
                port = NetworkPortUtil.getDevicePort(device.getUmid(), p2pOlineStatus);
            } else {
                port = NetworkPortUtil.getDevCgiPort(device.getUmid(), p2pOlineStatus);
            }
            try {
                Thread.sleep(300);
            } catch (Exception e) {
                LogUtil.e(e.toString());
                return;
            }
        }
        // A port that is never found is stored as -1, so handleResult's "> 0" test reports an
        // offline or connect-failure code.
        if (useP2p) {
            device.setPort(port == null ? -1 : port);
        } else {
            device.setCgiPort(port == null ? -1 : port);
        }

        emitter.onNext(0);
        emitter.onComplete();
    }


    /**
     * Only HS devices whose cgiType is still 0 query the system ability; all others go straight to
     * the checker. The first query builds a QvDevice with last argument 1, and if the encryption
     * protocol is reported unsupported, it repeats with 2. The accepted variant sets cgiType to 1
     * or 2, so later calls on the same object skip this probe.
     */
    public <T> void checkCgiAbility(
            final QvDevice device,
            final LoadListener<T> listener,
            final DeviceAuthChecker checker,
            final AuthResultCallback callback) {
        if (!device.isHsDevice() || device.getCgiType() != 0) {
            checker.checkDeviceAuth(device, callback);
            return;
        }
        RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>() {
                    @Override
                    public ObservableSource<SystemAbilityInfoResp> apply(@io.reactivex.annotations.NonNull DeviceApi api) throws Exception {
                        return api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(new QvDevice(2, device.getUsername(), device.getPassword(), 1)));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SystemAbilityInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SystemAbilityInfoResp abilityInfo) {
                        handleAbilityResponse(abilityInfo);
                    }

                    public void handleAbilityResponse(SystemAbilityInfoResp abilityInfo) {
                        // abilityError is computed before the protocol test, but it is only used
                        // when this first variant is accepted.
                        final int abilityError = QvDeviceCgiCtrlCore.convertCgiError(abilityInfo.getBody().getError());
                        if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(abilityInfo)) {
                            //不支持加密协议
                            RetrofitUtil.getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>() {
                                @Override
                                public ObservableSource<SystemAbilityInfoResp> apply(@io.reactivex.annotations.NonNull DeviceApi api) throws Exception {
                                    return api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(new QvDevice(2, device.getUsername(), device.getPassword(), 2)));
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<SystemAbilityInfoResp>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(SystemAbilityInfoResp abilityInfoSys) {
                                            handleAbilityResponse(abilityInfoSys);
                                        }

                                        public void handleAbilityResponse(SystemAbilityInfoResp abilityInfoSys) {
                                            int abilityError = QvDeviceCgiCtrlCore.convertCgiError(abilityInfoSys.getBody().getError());
                                            // If the second variant is also unsupported, the
                                            // listener gets -1 and the checker never runs.
                                            if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(abilityInfoSys)) {
                                                //两种协议都不支持，这是个错误
                                                listener.onResult(new QvResult<T>(-1));
                                            } else {
                                                // The variant is recorded before its error is
                                                // checked. A non-zero ability error therefore still
                                                // leaves cgiType at 2, and that error is reported
                                                // instead of calling the checker.
                                                device.setCgiType(2);
                                                if (abilityError == 0) {
                                                    // use system ability
                                                    String abilityInfoStr = QvDeviceCgiCtrlCore.convertToTransparentAbility(abilityInfoSys.getBody().getContent().getSystem().getAbility(), 2);
                                                    device.setTransparentBasedata(abilityInfoStr);
                                                    checker.checkDeviceAuth(device, callback);
                                                } else {
                                                    listener.onResult(new QvResult<T>(abilityError));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            handleError(e, listener);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                        } else {
                            //支持加密协议
                            device.setCgiType(1);
                            // A non-zero converted error goes to the listener as is; only error 0
                            // stores the converted ability and continues to the checker.
                            if (abilityError == 0) {
                                // use original ability
                                String abilityInfoStr = QvDeviceCgiCtrlCore.convertToTransparentAbility(abilityInfo.getBody().getContent().getSystem().getAbility(), 1);
                                device.setTransparentBasedata(abilityInfoStr);
                                checker.checkDeviceAuth(device, callback);
                            } else {
                                //返回能力集错误
                                listener.onResult(new QvResult<T>(abilityError));
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures of the first query are mapped to a code by
                        // handleError; no retry is attempted.
                        handleError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Maps a failure to a code. TimeoutException → FAIL_RESPOND_TIMEOUT. A message containing
     * "timed out" → FAIL_CONNECT_DEVICE_TIMEOUT. Otherwise the message is parsed as an int, so
     * "-24" gives -24. A null or non-numeric message makes parseInt throw, and the code becomes
     * -1.
     */
    private <T> void handleError(Throwable e, LoadListener<T> listener) {
        LogUtil.printStackTrace(e);
        int errorCode;
        if (e instanceof TimeoutException) {
            errorCode = SDKStatus.FAIL_RESPOND_TIMEOUT;
        } else {
            try {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message) && message.contains("timed out")) {
                    errorCode = SDKStatus.FAIL_CONNECT_DEVICE_TIMEOUT;
                } else {
                    errorCode = Integer.parseInt(e.getMessage());
                }
            } catch (Exception e2) {
                LogUtil.e(e2.getMessage());
                errorCode = -1;
            }
        }
        listener.onResult(new QvResult<T>(errorCode));
    }
}
