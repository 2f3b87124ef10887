/*
 * Runs the one-time app startup: it wires push, audio parameters and a device-online listener into
 * the SDK, picks storage directories by Android version and keeps several of them in AppState,
 * then configures and starts the SDK through the QvSdkFacade builder chain. Once the SDK reports
 * init complete, auto login runs, either as an account login through LoginManager or as a
 * saved-user login retried with growing delays. Cached devices are loaded on an IO thread and
 * queued for queries, and SDK network changes are forwarded to EventBus. Login outcomes reach
 * subscribers only as MessageLoginState events, posted after a two second delay.
 */
package com.taltalia.ubell.publico.device;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.taltalia.util.ByteCodec;
import com.taltalia.util.CommonUtils;
import com.taltalia.util.DelayUtils;
import com.taltalia.util.FileUtils;
import com.taltalia.util.Logger;
import com.taltalia.util.MediaFileSaver;
import com.taltalia.core.QvCore;
import com.taltalia.devicecache.DeviceManager;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.ubell.publico.App;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.entity.AccountInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceListInfo;
import com.taltalia.ubell.publico.entity.eventBus.MessageLoginState;
import com.taltalia.ubell.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.ubell.publico.util.AppConfig;
import com.taltalia.ubell.publico.util.DelayUtil;
import com.taltalia.ubell.push.PushNotifier;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 连接SDK 配置推送
 */
public class AppInitializer {



    /**
     * Guard for init(). It is set before any work, so a second call returns at once even if the
     * first call stopped partway.
     */
    private boolean initialized = false;

    /**
     * Private, so the holder class below owns the only instance.
     */
    private AppInitializer() {
    }

    /**
     * The holder-class idiom creates the instance lazily on first call and relies on class
     * initialization for one-time construction.
     */
    public static AppInitializer getInstance() {
        return AppInitializerHolder.instance;
    }

    /**
     * Only the first call does work. The online listener is registered before preConnect adds the
     * device queries, so results for cached devices already have a receiver.
     */
    public void init() {
        if (initialized) return;
        initialized = true;

        Logger.info("init sdk");
        Application app = App.getInstance();
        //初始化推送
        PushNotifier.init(app);
        QvCore.getInstance().setAudioParam(true, true, false);
        registerOnlineListener();

        // 设置保存文件路径
        MediaFileSaver.setRelativeDir(app.getString(com.taltalia.p2pv1.R.string.app_name));
        // sdk连接相关的路径设置
        String imagePath, videoPath;
        // The snapshot path is always in internal app storage, whatever the Android version branch
        // below picks.
        String snapshotPath = app.getFilesDir() + File.separator + "thumbnail" + File.separator;
        // Below Android 10 (Q) the paths sit under the SD card root in a folder named after the
        // app. On Android 10 the app-specific external dirs are used, and from Android 11 (R)
        // everything is in internal files storage. Example on API 30: imagePath is filesDir/img/
        // and AppState.lastRegion is filesDir/img/device_thumbnail/.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imagePath = CommonUtils.getSdCardPath() + app.getString(com.taltalia.p2pv1.R.string.app_name) + File.separator + "image"
                    + File.separator;
            videoPath = CommonUtils.getSdCardPath() + app.getString(com.taltalia.p2pv1.R.string.app_name) + File.separator + "video"
                    + File.separator;
            AppState.lastRegion = CommonUtils.getSdCardPath() + app.getString(com.taltalia.p2pv1.R.string.app_name) + File.separator + "image"
                    + File.separator + "device_thumbnail" + File.separator;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            imagePath = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            videoPath = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator;
            AppState.lastRegion = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "device_thumbnail" + File.separator;

        } else {
            imagePath = app.getFilesDir() + File.separator + "img" + File.separator;
            videoPath = app.getFilesDir() + File.separator + "mov" + File.separator;
            AppState.lastRegion = app.getFilesDir() + File.separator + "img" + File.separator + "device_thumbnail" + File.separator;
        }

        // These AppState fields hold directory paths under files or cache storage, and each path
        // ends with a separator.
        AppState.lastServerAddress = app.getFilesDir() + File.separator + "presetSnapShot" + File.separator;
        AppState.lastDeviceId = app.getFilesDir().getAbsolutePath() + File.separatorChar + "record" + File.separator;
        AppState.lastToken = app.getFilesDir().getAbsolutePath() + File.separator + "channel_thumbnail" + File.separator;
        AppState.lastLanguage = app.getCacheDir() + File.separator + "qrcode" + File.separator;

        // Only these two directories are created here.
        FileUtils.createDirIfMissing(AppState.lastLanguage);
        FileUtils.createDirIfMissing(AppState.lastRegion);

        // The record and qrcode folders are emptied through deleteFilesInDir on each start.
        FileUtils.deleteFilesInDir(AppState.lastDeviceId);
        FileUtils.deleteFilesInDir(AppState.lastLanguage);

        //初始化SDK
        String referenceKey = ByteCodec.encode("YOUR_SERVICE_KEY".getBytes());
        // An empty configured API falls back to a built-in host. Port 443 is used in both cases.
        String domain = AppConfig.getInstance().getApi();
        if (TextUtils.isEmpty(domain))
            domain = "server.example";

        // All builder calls must come before initSdk, which receives the paths, server, encoded
        // key, auth mode, app id and P2P client gathered so far.
        QvSdkFacade.getInstance()
                .setAccessInfo(imagePath, videoPath, snapshotPath)
                .setServerAddress(domain, 443)
                .setServiceKey(referenceKey)
                .setAuthModeSilently(AppState.getAuthMode())
                .setAppId(com.taltalia.ubell.publico.common.AppConfig.appId)
                .setP2PClient(QvP2PClientV1.getInstance())
                .initSdk(app);

        Logger.info("start");
        // startAutoLogin only registers a listener. preConnect and the network callback run right
        // away without waiting for login.
        startAutoLogin();
        preConnect();
        registerNetworkCallback();
    }

    /**
     * sdk初始化完成后执行自动登录，先查询sdk是否被初始化，等待初始化完成再调登录
     */
    private void startAutoLogin() {
        // Default auth mode has no account login, so an empty DeviceListInfo becomes the current
        // account and AppState is marked initialized before the SDK finishes.
        if (AppState.isDefaultAuthMode()) {
            AppState.setCurrentAccount(new DeviceListInfo());
            AppState.isInitialized = true;
        }
        // checkAutoLogin is passed as the init callback, so it runs when the SDK signals
        // completion, not here.
        QvSdkFacade.getInstance().setInitListener2(this::checkAutoLogin);
    }

    private void checkAutoLogin() {
        Logger.info("onComplete");
        // Default auth mode takes the saved-user path with retries. Otherwise stored credentials
        // are required.
        if (AppState.isDefaultAuthMode()) {
            checkNoLoginMode();
        } else {
            String account = AccountInfo.getInstance().getUsername();
            String password = AccountInfo.getInstance().getPassword();
            // A missing username or password reports failure without trying to log in and leaves
            // AppState.isInitialized as it was.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                sendLoginState(false);
                return;
            }

            LoginManager.getInstance()
                    .login(account, password, this::onAutoLoginResult);
        }
    }

    /**
     * Code 0 means success. Any other code sets AppState.isInitialized to false and reports
     * failure.
     */
    private void onAutoLoginResult(int retCode) {
        boolean loginSuccess = retCode == 0;
        AppState.isInitialized = loginSuccess;
        sendLoginState(loginSuccess);
    }

    /**
     * Counts failed saved-user logins. Nothing in this class resets it, so the delay keeps growing
     * across failures.
     */
    private int retryCount;

    /**
     * This is re-entered from the retry timer, and the auth-mode check ends the retries if the
     * mode has changed meanwhile.
     */
    private void checkNoLoginMode() {
        // 非登录模式直接退出
        if (!AppState.isDefaultAuthMode()) {
            Logger.info("not in no login mode");
            return;
        }

        Logger.info("checkNoLogin " + retryCount);
        QvSdkFacade.getInstance().loginWithSavedUser(this::onNoLoginResult);
    }

    /**
     * Each failure adds one to the delay, capped at 15: the first retry waits 1, the fifth waits 5
     * and the twentieth waits 15, in DelayUtil's units. Retries have no limit.
     */
    private void onNoLoginResult(int retCode) {
        Logger.info("no login ret = " + retCode);
        if (retCode == 0) {
            sendLoginState(true); // 无登录发送登录成功
        } else {
            ++retryCount;
            // 登录失败后延时重试，延时随次数递增，上限15
            DelayUtil.scheduleCallback(Math.min(retryCount, 15), this::checkNoLoginMode);
        }
    }

    /**
     * Every login outcome passes through here, so subscribers get MessageLoginState only after a
     * two second wait.
     */
    private void sendLoginState(boolean result) {
        Logger.info("sendLoginState : " + result);
        DelayUtils.waitSeconds(2, () -> postLoginState(result));
    }

    private static void postLoginState(boolean result) {
        EventBus.getDefault().post(new MessageLoginState(result));
    }

    /**
     * 后台加载缓存的设备列表并添加在线状态查询
     */
    private void preConnect() {
        Logger.info("preConnect");
        // The cache read and query registration run on the IO scheduler. The single 0 they emit is
        // observed on the main thread, where it is only logged.
        Observable<Integer> observable = Observable.create(AppInitializer::addDeviceQueries);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        onPreConnectSuccess(integer);
                    }

                    private void onPreConnectSuccess(Integer ret) {
                        Logger.info("preConnect success");
                    }
                });
    }

    /**
     * Replaces the in-memory DeviceCache with the database rows and registers a QvCore query for
     * each device cid. With no cached devices it just empties the cache and emits 0.
     */
    private static void addDeviceQueries(ObservableEmitter emitter) throws Exception {
        List<Device> deviceList = CacheDao.queryAll();
        // Clearing before adding keeps DeviceCache.devices equal to the database contents, so
        // repeated calls do not pile up duplicates.
        DeviceCache.devices.clear();
        DeviceCache.devices.addAll(deviceList);

        for (Device device : deviceList) {
            Logger.info("addQuery: " + device.getCid());
            QvCore.getInstance().addQuery(device.getCid());
        }

        emitter.onNext(0);
        emitter.onComplete();
    }

    private void registerOnlineListener() {
        QvCore.getInstance().addOnlineListener(AppInitializer::onDeviceOnline);
    }

    /**
     * Statuses for uids not in DeviceCache are dropped, including any that arrive before
     * preConnect has filled the cache.
     */
    private static void onDeviceOnline(QvDeviceOnlineStatus onlineStatus) {
        String uid = onlineStatus.getUid();
        Device device = DeviceCache.findDevice(uid);
        if (device == null)
            return;

        device.setStatus(onlineStatus);

        // Both checks read the device after setStatus, so they reflect the status just received.
        if (device.isOnline() && device.isPasswordSet())
            DeviceManager.getInstance().preConnect(uid);
    }

    private static void postNetworkChange(boolean netStatus) {
        EventBus.getDefault().post(new MessageNetworkChange(netStatus));
    }

    /**
     * Each SDK network change becomes a MessageNetworkChange event carrying the boolean status.
     */
    private void registerNetworkCallback() {
        QvSdkFacade.getInstance().setNetCallback(AppInitializer::postNetworkChange);
    }

    /**
     * Reports whether init() has been entered, not whether the SDK or login finished.
     * AppState.isInitialized tracks login state separately.
     */
    public boolean isInitialized() {
        Logger.info("is init : " + initialized);
        return initialized;
    }

    private static class AppInitializerHolder {
        private static final AppInitializer instance = new AppInitializer();
    }
}
