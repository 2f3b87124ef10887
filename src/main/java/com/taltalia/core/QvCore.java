/*
 * Singleton entry point that sets up the SDK by writing configuration into the static SDKVariates
 * fields and then starting the native, P2P, auth and online-status layers. initParams must come
 * before start(), because start() reads the application context and OEM id it stores. start()
 * initialises the location manager and builds the P2P client, reading the certificate names and
 * P2P test timeout at that moment. It then opens the down channel and switches to a cached region
 * when one is saved. Online-status queries go to OnlineStatusManager, and DeviceCache is used to
 * tell whether each device is an HS device.
 */
package com.taltalia.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taltalia.auth.impl.UserSessionManager;
import com.taltalia.devicecache.DeviceCache;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.video.VideoPlayer;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QvCore {

    /**
     * These names are public, static and mutable, and SetCertificatePath overwrites them along
     * with the private PEM and TXT paths.
     */
    public static String TRUSTSTORE_PUB_KEY = "server.bks";
    public static String CLIENT_PRI_KEY = "client.bks";
    private static String PATH_CA_PEM = "ca.pem";
    private static String PATH_CLIENT_PEM = "client.pem";
    private static String PATH_CLIENT_TXT = "client.txt";

    private InitListener initListener;
    /**
     * Handed to the P2P manager in createP2PClient, so setP2pTestTimeout only takes effect if it
     * is called before start().
     */
    private int p2pTestTimeout = 1000;

    /**
     * Read only in the down-channel init callbacks, and only when no InitListener is registered.
     */
    private boolean isLocalMode = false;
    public interface InitListener {
        void onComplete();
    }

    /**
     * Holder idiom: the JVM builds the instance the first time getInstance loads this class, so
     * the constructor, and with it QvJniApi.initLog, runs once.
     */
    private static class SingletonHolder {
        private static final QvCore instance = new QvCore();
    }

    public static QvCore getInstance() {
        return SingletonHolder.instance;
    }

    private QvCore() {
        // 初始化日志
        QvJniApi.initLog();
    }

    /**
     * Static, so it affects every later createP2PClient call; the PEM and TXT names are passed to
     * the P2P manager, while the two key names are only stored in the public fields.
     */
    public static void SetCertificatePath(String clientTxt, String clientPem, String caPem, String priKey, String pubKey) {
        PATH_CLIENT_TXT = clientTxt;
        PATH_CLIENT_PEM = clientPem;
        PATH_CA_PEM = caPem;
        CLIENT_PRI_KEY = priKey;
        TRUSTSTORE_PUB_KEY = pubKey;
    }

    /**
     * Accepts only 0, 1 or 2 and throws for anything else. Code 1 sets both request helpers to
     * v1.10 and code 2 sets them to v1.13, and both turn NEW_ADD_DEVICE_PROTOCOL on. Code 0
     * empties the version strings but leaves that flag unchanged, so switching from 1 back to 0
     * keeps it true.
     */
    public void setAuthVersionCode(int versionCode) {
        if (versionCode != 0 && versionCode != 1 && versionCode != 2)
            throw new IllegalArgumentException();
        SDKVariates.AUTH_VERSION_CODE = versionCode;
        switch (versionCode) {
            case 1:
                UserAuthRequestHelper.VERSION = "v1.10";
                UserAuthJsonRequestHelper.VERSION = "v1.10";
                SDKConfig.NEW_ADD_DEVICE_PROTOCOL = true;
                break;
            case 2:
                UserAuthRequestHelper.VERSION = "v1.13";
                UserAuthJsonRequestHelper.VERSION = "v1.13";
                SDKConfig.NEW_ADD_DEVICE_PROTOCOL = true;
                break;
            default:
                UserAuthRequestHelper.VERSION = "";
                UserAuthJsonRequestHelper.VERSION = "";
                break;
        }
    }

    public void initParams(Context applicationContext,String address,int port, String oemString, int appId,
                           String albumPath, String videoPath, String thumbnailPath) {
        SDKVariates.ADDRESS = address;
        SDKVariates.PORT = port;
        SDKVariates.applicationContext = applicationContext;
        SDKVariates.OEM_ID = oemString;
        SDKVariates.APP_ID = appId;
        // For example, address "host" and port 80 give "host:80"; the preference is written only
        // when it differs from the stored value.
        String url = address + ":" + port;
        if (!SpUtil.getInstance().getLocalUrl().equals(url))
            SpUtil.getInstance().setLocalUrl(url);

        VideoPlayer.setAlbumPath(albumPath);
        VideoPlayer.setVideoPath(videoPath);
        VideoPlayer.setThumbnailPath(thumbnailPath);
        // If the CBBConfig.xml asset cannot be read, the error is logged and native init continues
        // with this empty string.
        String configStr = "";
        try {
            InputStream is = applicationContext.getAssets().open("CBBConfig.xml");
            configStr = DataUtils.getInputStream2String(is);
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }
        // Commas are stripped only for the native init, so "a,b" is passed as "ab" while
        // SDKVariates.OEM_ID keeps the original value.
        QvJniApi.init(configStr, oemString.replaceAll(",", ""));
    }

    /**
     * Overwrites the context stored by initParams; start() uses whichever was set last.
     */
    public void setApplication(Application app) {
        SDKVariates.applicationContext = app;
    }

    /**
     * 设置语音参数
     *
     * @param aecm 声音回声消除标志位
     * @param ns   内部降噪标志位
     * @param agc  内部增益标志位
     */
    public void setAudioParam(boolean aecm, boolean ns, boolean agc) {
        SDKVariates.STATE_AUDIO_AECM = aecm;
        SDKVariates.STATE_AUDIO_NS = ns;
        SDKVariates.STATE_AUDIO_AGC = agc;
    }

    /**
     * Needs initParams to have run first. It logs the version, connects through checkSavedConnect,
     * and only then starts online-status polling.
     */
    public void start() {
        LogUtil.i(QvSdkFacade.getInstance().getVersionInfo());
        checkSavedConnect(SDKVariates.applicationContext, SDKVariates.OEM_ID);
        OnlineStatusManager.getInstance().start();
    }

    public void resetConnect() {
        QvJniApi.ResetNetPortServer();
    }

    public void addOnlineListener(OnlineStatusManager.OnlineListener listener) {
        OnlineStatusManager.getInstance().addOnlineListener( listener);
    }

    public void removeOnlineListener(OnlineStatusManager.OnlineListener listener) {
        OnlineStatusManager.getInstance().removeOnlineListener(listener);
    }

    /**
     * A umid missing from DeviceCache is queried as a non-HS device.
     */
    public void addQuery(String umid) {
        QvDevice device = DeviceCache.findDevice(umid);
        OnlineStatusManager.getInstance().addQuery(umid,device != null && device.isHsDevice());
    }

    public void addQueryList() {
        OnlineStatusManager.getInstance().addQueryDevices(DeviceCache.getDeviceList());
    }

    /**
     * A null or empty list does nothing. A umid not in the cache gets a new QvDevice with only the
     * umid set, so it is still queried, and duplicates are passed through as given.
     */
    public void addQueryList(List<String> umidList) {
        if (umidList != null && umidList.size() > 0) {
            List<QvDevice> qvDevices = new ArrayList<>();
            for (String s : umidList) {
                QvDevice device = DeviceCache.findDevice(s);
                if (device == null) {
                    device = new QvDevice();
                    device.setUmid(s);
                }
                qvDevices.add(device);
            }
            OnlineStatusManager.getInstance().addQueryDevices(qvDevices);
        }
    }

    public void clearDevStateQuery() {
        OnlineStatusManager.getInstance().reset();
    }

    /**
     * Uses the same HS lookup as addQuery, so a umid is removed the same way it was added.
     */
    public void removeQuery(String umid) {
        QvDevice device = DeviceCache.findDevice(umid);
        OnlineStatusManager.getInstance().removeQuery(umid,device != null && device.isHsDevice());
    }

    public void setLocalMode(boolean isLocal) {
        this.isLocalMode = isLocal;
    }

    /**
     * An empty array is ignored and any previously set key stays in place.
     */
    public void setAesKey(byte[] key) {
        if (key.length > 0) {
            EncryptUtil.initAesKey(key);
            LogUtil.i("init encrypt");
        }
    }

    public void clearLocalServerAddress() {
        SpUtil.getInstance().clear();
    }

    /**
     * If the down channel is already initialised, onComplete runs at once on the caller's thread.
     * The listener is also stored for the init callback, and passing null clears it.
     */
    public void setInitListener(InitListener listener) {
        this.initListener = listener;
        if (listener != null) {
            if (DownChannelManager.getInstance().isInit()) {
                listener.onComplete();
            }
        }
    }

    /**
     * Returns early if the down channel is already running, so repeated calls don't register a
     * second init callback. SDKConfig.AUTH_MANAGER_V2 picks between the session-manager path and
     * the older user-auth path.
     */
    public void initDownChannel(Context context) {
        if (DownChannelManager.getInstance().isRunning()) {
            LogUtil.i("auth serve already init ");
            return;
        }

        if (SDKConfig.AUTH_MANAGER_V2) {
            UserSessionManager.getInstance().initDownChannel();
            // The lambda reads initListener when it fires, so a listener set after this call still
            // gets onComplete. With no listener and local mode on, the session is finished
            // instead.
            DownChannelManager.getInstance().setDownChannelInitListener(() -> {
                if (initListener != null)
                    initListener.onComplete();
                else if (isLocalMode) {
                    UserSessionManager.getInstance().initComplete();
                }
            });
        } else {
            QvUserAuthCore.getInstance().initParams(context);
            // Same fallback as the V2 branch, except that with no listener in local mode it calls
            // reLogin on QvUserAuthCore.
            DownChannelManager.getInstance().setDownChannelInitListener(() -> {
                if (initListener != null)
                    initListener.onComplete();
                else if (isLocalMode) {
                    QvUserAuthCore.getInstance().reLogin();
                }
            });
        }
    }

    public void setP2pTestTimeout(int timeout) {
        this.p2pTestTimeout = timeout;
    }

    /**
     * QvLocationManager is initialised before createP2PClient reads its type mask, and the P2P
     * client is built before the down channel is opened.
     */
    private void checkSavedConnect(Context context, String oemString) {
        LogUtil.i("qvCore start");
        QvLocationManager.getInstance().init();
        createP2PClient(context, oemString);
        initDownChannel(SDKVariates.applicationContext);
        //尝试使用历史连接节点
        int regionId = QvLocationManager.getInstance().getLastRegionId();
        String cachedUrl = QvLocationManager.getInstance().getServiceUrl(0, regionId);
        // The cached URL for service type 0 is used only when it is non-empty and the last region
        // id is 0 or more; otherwise no region switch is made.
        if (!TextUtils.isEmpty(cachedUrl) && regionId >= 0) {
            LogUtil.i("read cached url");
            QvLocationManager.getInstance().switchToTargetGroup(regionId);
        }
    }


    /**
     * The device's unique id becomes the P2P client id, and the app id and client type are passed
     * as strings. The final init call stores the application context and then starts the subclass
     * SDK.
     */
    private void createP2PClient(Context context, String oemString) {
        String deviceId = DataUtils.getUniqueId(context);
        SDKVariates.getP2PManager()
                .setServiceUrl(SDKVariates.ADDRESS)
                .setServicePort(SDKVariates.PORT)
                .setQueryServiceTypeMask(QvLocationManager.getInstance().getTypeMask())
                .setCaPath(PATH_CA_PEM)
                .setKeyPath(PATH_CLIENT_TXT)
                .setCertPath(PATH_CLIENT_PEM)
                .setOem(oemString)
                .setAppId(String.valueOf(SDKVariates.APP_ID))
                .setAppType(String.valueOf(SDKVariates.CLIENT_TYPE))
                .setClientId(deviceId)
                .setP2pTestTimeout(p2pTestTimeout)
                .init(context.getApplicationContext());
    }

    /**
     * Copies an asset into the cache directory. An existing file longer than 10 bytes counts as
     * already copied and returns true without rewriting. A file of 10 bytes or fewer is
     * overwritten from the asset. It returns false if the file can't be created or an IOException
     * occurs.
     */
    private static boolean copyAssetAndWrite(Context context, String fileName) {
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                if (!outFile.createNewFile()) {
                    return false;
                }

            } else {
                if (outFile.length() > 10) {
                    return true;
                }

            }
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Returns the absolute path of the cached file, or "" when the file does not exist.
     */
    private String getCachePath(Context context, String fileName) {
        File file = new File(context.getCacheDir() + File.separator + fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Switches native logging and Java-side logging together.
     */
    public void setLogShown(boolean show) {
        QvJniApi.showLog(show);
        LogUtil.LogSwitch(show);
    }

}
