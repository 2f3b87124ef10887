/*
 * Configures and starts the device SDK, then routes login, alarm, device-list and player requests
 * to the right backend service. Callers first set access info, the service key and the server
 * address, then call initSdk. initSdk checks those values, starts the core services, watches the
 * network and loads the device cache in the background through initData. Many operations first
 * pass an access check inherited from BaseAuthGuard, or go through withDevice, which fetches the
 * device record before calling the service. Results return through LoadListener or
 * SimpleLoadListener. The selected authManager, the login listeners and the last known network
 * state are shared across these calls.
 */
package com.taltalia.devicecache;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.eapil.lib.EapilRenderSDK;
import com.eapil.lib.EapilSDKCallback;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.auth.base.BaseAuthGuard;
import com.taltalia.auth.base.DeviceAuthChecker;
import com.taltalia.auth.base.UserReadyCallback;
import com.taltalia.auth.impl.AlarmRepositoryImpl;
import com.taltalia.auth.impl.DeviceManager;
import com.taltalia.auth.impl.UserRepositoryImpl;
import com.taltalia.devicecache.service.AlarmService;
import com.taltalia.devicecache.service.DeviceService;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvLanguageUtil;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.NetUtil;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.service.P2pClientBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class QvSdkFacade extends BaseAuthGuard {
    /**
     * Stays -1 until setServiceKey parses a valid flag, and initSdk refuses to run while it is
     * negative.
     */
    private int serviceFlag = -1;
    /**
     * -1 means no server was set, and initSdk rejects that unless local mode is on.
     */
    private int serverPort = -1;
    private String serviceId, account, password, appKey, serviceToken;
    private String serverHost;
    private String eapilKey;
    /**
     * Chosen once in the constructor and chosen again in initSdk, so every call reads this field
     * rather than caching the manager.
     */
    private DeviceService authManager;
    private AlarmService alarmManager;
    /**
     * null means the network watcher has not been bound yet, which makes watchNetwork bind only
     * once; after that, true or false holds the last reported state.
     */
    private Boolean networkAvailable = null;
    private List<LoginListener> loginListeners;
    private QvCore.InitListener initListener;
    private NetUtil.CallBack netCallback;
    private DeviceInfoListener deviceInfoListener;

    private QvSdkFacade() {
        loginListeners = new ArrayList<>(1);
        // Picks the manager from the current AUTH_MANAGER_V2 value; initSdk later forces that flag
        // on and selects the manager again.
        authManager = SDKConfig.AUTH_MANAGER_V2 ? DeviceManager.getInstance() : UserRepositoryImpl.getInstance();
        alarmManager = AlarmRepositoryImpl.getInstance();
    }

    public static QvSdkFacade getInstance() {
        return SingletonHolder.instance;
    }

    public QvSdkFacade setAccessInfo(String account, String password, String appKey) {
        this.account = account;
        this.password = password;
        this.appKey = appKey;
        return this;
    }

    // The key is Base64 text of the form "id&flag&token".
    public QvSdkFacade setServiceKey(String key) {
        // An empty key is ignored and leaves the earlier id, flag and token unchanged.
        if (TextUtils.isEmpty(key)) return this;
        String originalKey;
        try {
            // Falls back to the platform default charset if UTF-8 decoding throws.
            originalKey = new String(Base64.decode(key), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
            originalKey = new String(Base64.decode(key));
        }

        // Parts after the third are ignored; a decoded "a&7&t" gives id "a", flag 7 and token "t".
        String[] values = originalKey.split("&");
        // Fewer than three parts throws, so a malformed key fails at setup instead of at init.
        if (values.length < 3) throw new IllegalArgumentException();
        serviceId = values[0];
        try {
            // If the flag is not an integer, serviceId is already stored but serviceFlag keeps its
            // old value, so initSdk still reports a key error when the flag was never set.
            serviceFlag = Integer.parseInt(values[1]);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return this;
        }
        serviceToken = values[2];
        return this;
    }

    public QvSdkFacade setAppId(int authVersion) {
        QvCore.getInstance().setAuthVersionCode(authVersion);
        return this;
    }

    public QvSdkFacade setServerAddress(String serverHost, int serverPort) {
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        return this;
    }

    public void initSdk(Application application) {
        // In local mode no server address is needed, so only the remote path checks host and port.
        if (!SDKVariates.localMode && (TextUtils.isEmpty(serverHost) || serverPort < 0)) {
            LogUtil.e("service info error!");
            return;
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(appKey)) {
            LogUtil.e("address is null!");
            return;
        }
        if (TextUtils.isEmpty(serviceId) || serviceFlag < 0) {
            LogUtil.e("key error!");
            return;
        }
        // Local mode stops right after this call, so it skips alarm setup, core start, the network
        // watch, LAN search, render SDK setup and initData.
        QvCore.getInstance().initParams(application, serverHost, serverPort,
                serviceId, serviceFlag, account, password, appKey);
        if (SDKVariates.localMode) return;

        // Forces the V2 manager for non-local runs and selects it again, so the device info
        // listener must be attached once more; a listener set earlier went to the manager chosen
        // in the constructor.
        SDKConfig.AUTH_MANAGER_V2 = true;
        authManager = SDKConfig.AUTH_MANAGER_V2 ? DeviceManager.getInstance() : UserRepositoryImpl.getInstance();
        if (deviceInfoListener != null) {
            authManager.setDeviceInfoChangeListener(deviceInfoListener);
        }
        QvAlarmCore.getInstance().initParams(SDKVariates.CID, 3, DataUtils.getUniqueId(application),
                QvLanguageUtil.initMsgNotifyLang());
        QvCore.getInstance().start();

        // Must come after the core starts, because network changes call into port and JNI
        // services.
        watchNetwork(application);

        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            OnlineStatusManager.getInstance().setLanSearchTime(5);
        }

        // The render SDK starts only when a key is present; otherwise its setup is skipped without
        // error.
        if (!TextUtils.isEmpty(eapilKey)) {
            EapilRenderSDK.getInstace().initEapilRenderSDK(application, eapilKey, new EapilSDKCallback() {
                @Override
                public void onRenderFirstFrameSuccess() {
                }

                @Override
                public void onAutoCallFailed() {
                }

                @Override
                public void onAuthSuccess() {
                }

                @Override
                public void onAuthFailed() {

                }

                @Override
                public void onLoadTemplateSuccess() {

                }

                @Override
                public void onLoadTemplateFailed() {

                }

                @Override
                public void onSaveFileSuccess() {
                }

                @Override
                public void onSaveFileSuccessWithBitmap(Bitmap bitmap) {
                }

                @Override
                public void onAutoCalSuccess(String url) {
                }

                @Override
                public void onMarkerPicCallback(Bitmap bitmap) {
                }

                @Override
                public void onAppKeyExpired() {
                }
            });
        }

        SDKVariates.getCompatManager().isRunning();
        // Installs the init-complete forwarding and starts the cache load, so setInitListener2
        // should be called before initSdk to get the completion event.
        initData();
    }

    /**
     * Stored here and called once by the one-shot core init listener that initData installs.
     */
    public void setInitListener2(QvCore.InitListener initListener) {
        this.initListener = initListener;
    }

    public QvSdkFacade setP2PClient(P2pClientBase p2pClient) {
        // Registers the client globally before the connect listener is attached to it.
        SDKVariates.setP2PManager(p2pClient);
        p2pClient.setDeviceConnectListener(new P2pClientBase.DeviceConnectListener() {
        });
        return this;
    }

    /**
     * Goes to the current authManager right away and is also kept so initSdk can pass it on after
     * it switches managers.
     */
    public QvSdkFacade setDeviceInfoListener(DeviceInfoListener listener) {
        deviceInfoListener = listener;
        authManager.setDeviceInfoChangeListener(listener);
        return this;
    }

    public QvSdkFacade setPushTokenType(int type) {
        SDKVariates.PUSH_TOKEN_TYPE = type;
        return this;
    }

    /**
     * Login goes through the access check that can log in first, and it reports to the caller
     * whether or not it succeeds.
     */
    public void login(String account, String password, LoadListener<QvUser> listener) {
        checkAccessWithLogin(listener, new UserReadyCallback() {
            @Override
            public void onUserReady(QvUser response) {
                authManager.loginUser(account, password, new LoadListener<QvUser>() {
                    @Override
                    public void onResult(QvResult<QvUser> result) {
                        // On success the cached current user, not the response, is given the IP
                        // region and the account, and then every registered login listener is
                        // told.
                        if (result.retSuccess()) {
                            QvUser user = DeviceCache.getCurrentUser();
                            if (user == null) {
                                LogUtil.e("use is null!");
                            } else {
                                user.setIpRegionId(com.taltalia.qvweb.userauth.QvLocationManager.getInstance().getCurrentRegionId());
                                user.setAccount(account);
                                for (LoginListener loginListener : loginListeners) {
                                    loginListener.onLogin(user);
                                }
                            }
                        }
                        // Called for every outcome, including success with no cached user, so the
                        // caller always gets exactly one result.
                        listener.onResult(result);
                    }
                });
            }
        }, false, 0, 3);
    }

    public void queryAlarmMsgs(String deviceId, int pageIndex, int pageSize, String deviceType,
                               String messageType, String messageGroup, LoadListener<QvAlarmMsg> listener) {
        checkAccess(listener, new UserReadyCallback() {
            @Override
            public void onUserReady(QvUser response) {
                alarmManager.getAlarmMessages(deviceId, pageIndex, pageSize, deviceType, messageType,
                        messageGroup, listener);
            }
        });
    }

    public void queryAlarmStatus(String deviceId, LoadListener<QvAlarmStatus> listener) {
        queryDeviceAlarmStatus(deviceId, null, listener);
    }

    /**
     * A null channelNo is what queryAlarmStatus passes for the single-channel form.
     */
    public void queryDeviceAlarmStatus(String deviceId, Integer channelNo, LoadListener<QvAlarmStatus> listener) {
        // withDevice resolves the device first so the call knows whether it is a shared device;
        // the checker passes the caller's listener straight to the alarm service.
        withDevice(deviceId, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(QvDevice response, DeviceAuthChecker.AuthResultCallback authCallback) {
                alarmManager.getAlarmStatus(deviceId, response.isShareDevice(), channelNo, listener);
            }
        });
    }

    public void setAlarmStatus(String deviceId, QvAlarmStatus status, SimpleLoadListener listener) {
        setDeviceAlarmStatus(deviceId, null, status, listener);
    }

    public void setDeviceAlarmStatus(String deviceId, Integer channelNo, QvAlarmStatus status, SimpleLoadListener listener) {
        // Uses loadDeviceThen because the caller wants only a result code; a failed device lookup
        // reports its code with no payload.
        loadDeviceThen(deviceId, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(QvDevice response, DeviceAuthChecker.AuthResultCallback authCallback) {
                alarmManager.setAlarmStatus(response, response.isShareDevice(), channelNo, status, listener);
            }
        });
    }

    public void removeAlarms(List<String> umids, SimpleLoadListener listener) {
        checkAccess(listener, new UserReadyCallback() {
            @Override
            public void onUserReady(QvUser response) {
                alarmManager.deleteAlarms(umids, listener);
            }
        });
    }

    public void updateAlarmRecord(String deviceId, String messageType, String messageGroup, SimpleLoadListener listener) {
        checkAccess(listener, new UserReadyCallback() {
            @Override
            public void onUserReady(QvUser response) {
                alarmManager.deleteAlarm(deviceId, messageType, messageGroup, listener);
            }
        });
    }

    public void setAlarmRecordState(int state, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener) {
        checkAccess(listener, new UserReadyCallback() {
            @Override
            public void onUserReady(QvUser response) {
                alarmManager.setRecordsRead(state, records, listener);
            }
        });
    }

    /**
     * No access check comes first; the device is saved to the local cache only when the code is 0,
     * and then the result is passed on unchanged.
     */
    public void addDevice(String deviceId, String username, String password, LoadListener<QvDevice> listener) {
        authManager.fetchDevice(deviceId, username, password, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() == 0) {
                    DeviceCache.saveDevice(result.getResult());
                }
                listener.onResult(result);
            }
        });
    }

    public void deleteDevice(String deviceId, SimpleLoadListener listener) {
        loadDeviceThen(deviceId, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(QvDevice response, DeviceAuthChecker.AuthResultCallback authCallback) {
                // On success the device's port mapping and cached fisheye OSD data are dropped, so
                // later players do not reuse stale values.
                authManager.setDeviceEnabled(response, response.isShareDevice(), new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        if (code == 0) {
                            NetworkPortUtil.resetPort(deviceId);
                            QvCacheSpUtil.getInstance().removeFishEyeOsd(deviceId);
                        }
                        listener.onResult(code);
                    }
                });
            }
        });
    }

    /**
     * Shortens the LAN search time before the list refresh so local devices are found quickly.
     */
    public void getDeviceList(LoadListener<List<QvDevice>> listener) {
        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            OnlineStatusManager.getInstance().setLanSearchTime(5);
        }

        checkAccess(listener, new UserReadyCallback() {
            @Override
            public void onUserReady(QvUser response) {
                authManager.getDeviceList2(new LoadListener<List<QvDevice>>() {
                    @Override
                    public void onResult(QvResult<List<QvDevice>> result) {
                        if (!result.retSuccess()) {
                            listener.onResult(result);
                            return;
                        }
                        // Below auth version 2 no attachment step is needed and the list result
                        // goes back as it is.
                        if (SDKVariates.AUTH_VERSION_CODE < 2) {
                            listener.onResult(result);
                            return;
                        }
                        List<String> umids = new ArrayList<>();
                        // Reads the refreshed DeviceCache rather than result.getResult(), and
                        // collects the umids of devices whose ability flag 47 is set.
                        for (QvDevice device : DeviceCache.getDeviceList()) {
                            if (device.getQvDeviceAbility().getSupportStatus(47)) {
                                umids.add(device.getUmid());
                            }
                        }
                        if (umids.size() == 0) {
                            listener.onResult(result);
                            return;
                        }
                        // The caller gets the original list only after the attachment fetch
                        // succeeds; if it fails, the whole call reports the attachment error code
                        // with no list.
                        getAttachmentInfo(umids, new LoadListener<List<QvDeviceAttachmentInfo>>() {
                            @Override
                            public void onResult(QvResult<List<QvDeviceAttachmentInfo>> attachmentResult) {
                                if (attachmentResult.retSuccess()) {
                                    listener.onResult(result);
                                } else {
                                    listener.onResult(new QvResult<>(attachmentResult.getCode()));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    public void refreshDynamicPassword(String deviceId, SimpleLoadListener listener) {
        authManager.refreshDynamicPassword(deviceId, listener);
    }

    public void bindDevice(String deviceId, String deviceName, SimpleLoadListener listener) {
        loadDeviceThen(deviceId, listener, new DeviceAuthChecker() {
            @Override
            public void checkDeviceAuth(QvDevice response, DeviceAuthChecker.AuthResultCallback authCallback) {
                authManager.setDeviceShare(deviceId, deviceName, response.isShareDevice(), response.getHsDeviceInfo(), listener);
            }
        });
    }

    public QvDeviceAbility getDeviceAbility(QvDevice device) {
        return device.getQvDeviceAbility();
    }

    public void getAttachmentInfo(List<String> umids, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        checkAccess(listener, new UserReadyCallback() {
            @Override
            public void onUserReady(QvUser response) {
                authManager.getDeviceAttachments(umids, listener);
            }
        });
    }

    /**
     * True once the auth manager says its device list has loaded, not merely once initSdk has run.
     */
    public boolean isInitialized() {
        return authManager.isDeviceListLoaded();
    }

    /**
     * Port mappings are cleared along with the core reconnect so ports are set up again on the
     * next connect.
     */
    public void resetConnection() {
        LogUtil.e("reconnect");
        QvCore.getInstance().resetConnect();
        NetworkPortUtil.clearAllPort();
    }

    /**
     * A cached local-mode device gets a direct player built from IP, auth code and ports; an
     * unknown or remote umid gets a player addressed only by umid.
     */
    public QvPlayerCore createPlayer(String umid, int streamType) {
        QvPlayerCore player;
        QvDevice device = DeviceCache.findDevice(umid);
        if (device != null && device.isLocalMode()) {
            player = new QvPlayerCore(device.getUmid(), device.getIp(), device.getAuthCode(), device.getPort(),
                    device.getCgiPort(), streamType, true);
        } else {
            player = new QvPlayerCore(umid, streamType);
        }

        if (device != null) {
            // PTZ protocol defaults to 1; an Hs device uses 3 and its own credentials with talk
            // preconnect off; otherwise protocol type 1 maps to 2. For example, a non-Hs device
            // with protocol type 1 gets PTZ 2 and encryption on.
            int ptzProtocol = 1;
            if (device.isHsDevice()) {
                ptzProtocol = 3;
                player.setUserName(device.getUsername());
                player.setPassword(device.getPassword());
                player.setPreConnectTalkConnect(false);
            } else if (device.getProtocolType() == 1) {
                ptzProtocol = 2;
            }
            player.setPtzProtocol(ptzProtocol);
            player.setCloudType(device.getCloudType());
            // Only Hs devices have data encryption turned off; an unknown umid gets none of these
            // settings.
            player.setIsEncryptData(!device.isHsDevice());
        }
        return player;
    }

    public QvPlayerCore createDefaultPlayer(String umid) {
        return createPlayer(umid, 1);
    }

    public String getVersionInfo() {
        // Builds a fixed version label plus a fixed build timestamp, formatted in UTC with an
        // English locale so the text does not depend on the device's region.
        String version = "version: S10292";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        version += " ,build time(UTC): " + format.format(new Date(1607584071360L));
        return version;
    }

    public QvSdkFacade setAuthModeSilently(int loginMode) {
        return setAuthMode(loginMode, null);
    }

    public QvSdkFacade setAuthMode(int loginMode, @Nullable SimpleLoadListener listener) {
        LogUtil.i("setAuthMode: " + loginMode);
        // Asking for the mode that is already set reports 0 at once and restarts nothing.
        if (SDKConfig.getLoginMode() == loginMode) {
            if (listener != null) listener.onResult(0);
            return this;
        }
        SDKConfig.loginMode = loginMode;
        // The alarm cookie is cleared before the down channel restarts, so the restarted channel
        // does not reuse the old mode's session; if the channel was never set up, only the stored
        // mode changes.
        if (com.taltalia.qvweb.userauth.DownChannelManager.getInstance().isInit()) {
            CookieHelper.getInstance().clearAlarmCookie();
            com.taltalia.qvweb.userauth.DownChannelManager.getInstance().restart();
        }
        if (listener != null) {
            // Installs a one-shot core init listener that removes itself and reports 0 after a 300
            // ms wait. initData sets its listener through the same setter.
            QvCore.getInstance().setInitListener(new QvCore.InitListener() {
                @Override
                public void onComplete() {
                    QvCore.getInstance().setInitListener(null);
                    RxJavaUtils.Wait(300L, new RxJavaUtils.WaitCallBack() {
                        @Override
                        public void onWait() {
                            listener.onResult(0);
                        }
                    });
                }
            });
        }
        return this;
    }

    public void setLogShown2(boolean shown) {
        QvCore.getInstance().setLogShown(shown);
    }

    public void setNetCallback(NetUtil.CallBack callback) {
        netCallback = callback;
    }

    /**
     * Uses the saved no-login credentials; with no saved user name it reports 0 without logging
     * in, and login listeners are not told in either case.
     */
    public void loginWithSavedUser(SimpleLoadListener listener) {
        checkAccessWithLogin(listener, new UserReadyCallback() {
            @Override
            public void onUserReady(QvUser response) {
                String noLoginUserName = SpUtil.getInstance().getNoLoginUserName();
                String noLoginPassword = SpUtil.getInstance().getNoLoginPassword();
                if (TextUtils.isEmpty(noLoginUserName)) {
                    listener.onResult(0);
                    return;
                }
                authManager.loginUser(noLoginUserName, noLoginPassword, new LoadListener<QvUser>() {
                    @Override
                    public void onResult(QvResult<QvUser> result) {
                        LogUtil.i("no login ret = " + result.getCode());
                        listener.onResult(result.getCode());
                    }
                });
            }
        }, false, 1);
    }

    private void watchNetwork(Context context) {
        // A non-null flag means the watcher is already bound, so repeated initSdk calls do not
        // register a second network callback.
        if (networkAvailable != null) return;
        networkAvailable = true;
        LogUtil.i("setNetworkWatch");
        NetUtil.bindNetState(context, new NetUtil.CallBack() {
            @Override
            public void isAvailable(boolean isNetAvailable) {
                LogUtil.i("network state: " + isNetAvailable);
                if (isNetAvailable) {
                    // Only a change from unavailable to available resets the net-port server and
                    // raises LAN search time to 8; repeated 'available' reports do nothing more.
                    if (!networkAvailable) {
                        RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                            @Override
                            public void onWait() {
                                LogUtil.i("ResetNetPortServer");
                                QvJniApi.ResetNetPortServer();
                                if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                                    OnlineStatusManager.getInstance().setLanSearchTime(8);
                                }
                            }
                        });
                    }
                    networkAvailable = true;
                } else {
                    networkAvailable = false;
                    // Losing the network clears every port mapping, so connections set up after it
                    // comes back start fresh.
                    NetworkPortUtil.clearAllPort();
                }
                // The app callback runs after the internal state is updated, so it sees the new
                // networkAvailable value.
                if (netCallback != null) {
                    netCallback.isAvailable(isNetAvailable);
                }
            }
        });
    }

    public void addLoginListener(LoginListener loginListener) {
        loginListeners.add(loginListener);
    }

    /**
     * Turns the typed device result into the code-only SimpleLoadListener contract.
     */
    private void loadDeviceThen(String device, SimpleLoadListener listener, DeviceAuthChecker callback) {
        withDevice(device, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                listener.onResult(result.getCode());
            }
        }, callback);
    }

    /**
     * A lookup error is passed on with its code; code 0 with no device becomes -10006. Otherwise
     * the checker gets the device and a callback that has no retries, and the checker must report
     * to the listener itself.
     */
    private <T> void withDevice(String deviceId, LoadListener<T> listener, DeviceAuthChecker callback) {
        loadDeviceInfo(deviceId, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> deviceResult) {
                if (deviceResult.getCode() == 0) {
                    QvDevice device = deviceResult.getResult();
                    if (device == null) {
                        listener.onResult(new QvResult<T>(-10006, null));
                        return;
                    }
                    callback.checkDeviceAuth(device, new DeviceAuthChecker.AuthResultCallback() {
                        @Override
                        public void onAuthorized() {
                        }

                        @Override
                        public int getRetryCount() {
                            return 0;
                        }
                    });
                } else {
                    listener.onResult(new QvResult<T>(deviceResult.getCode(), null));
                }
            }
        });
    }

    private void initData() {
        LogUtil.i("initData");
        // Loads the device cache on an IO thread and reports completion on the main thread; the
        // source only completes, so success is logged in onComplete and failures in onError.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                DeviceCache.loadDeviceCache();
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Integer status) {
                        handleInitResult(status);
                    }

                    private void handleInitResult(Integer status) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.i(throwable.toString());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("data init complete");
                    }
                });
        // Whenever a device is reported offline, its port mapping is reset so the next connection
        // gets a fresh port.
        OnlineStatusManager.getInstance().addOnlineListener(new OnlineStatusManager.OnlineListener() {
            @Override
            public void onChange(QvDeviceOnlineStatus status) {
                if (!OnlineStatusManager.getInstance().isOnline(status.getUid())) {
                    NetworkPortUtil.resetPort(status.getUid());
                }
            }
        });
        // One-shot: it removes itself on first completion and then calls whatever listener
        // setInitListener2 has stored at that moment.
        QvCore.getInstance().setInitListener(new QvCore.InitListener() {
            @Override
            public void onComplete() {
                QvCore.getInstance().setInitListener(null);
                if (initListener != null) {
                    initListener.onComplete();
                }
            }
        });
    }

    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first getInstance call under JVM class-init rules.
     */
    private static class SingletonHolder {
        private static final QvSdkFacade instance = new QvSdkFacade();
    }

    public interface LoginListener {
        void onLogin(QvUser user);
    }

    public interface DeviceInfoListener {
        void onChange(QvDevice device);
    }
}
