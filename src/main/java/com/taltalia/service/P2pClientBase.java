/*
 * Abstract base for a P2P client: it holds connection and certificate settings and declares what a
 * concrete SDK wrapper must provide. Setters return this so a caller can chain them and end with
 * init(context). init stores the context and then calls the subclass's initSDK. The certificate
 * getters copy the named asset into the app cache and return its absolute path, so they need init
 * to have run first. The abstract methods cover device status queries, LAN search, service address
 * lookup, port management and the UST connection.
 */
package com.taltalia.service;

import android.content.Context;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description: P2P SDK 连接基类
 */
public abstract class P2pClientBase {
    /**
     * Connection states from -1 (fail) to 2 (connected); getConnectStatus returns an int status.
     */
    public static final int SERVICE_CONNECT_STATUS_FAIL = -1;
    public static final int SERVICE_CONNECT_STATUS_INIT = 0;
    public static final int SERVICE_CONNECT_STATUS_CONNECTING = 1;
    public static final int SERVICE_CONNECT_STATUS_CONNECTED = 2;

    /**
     * Set only in init; the certificate getters pass it to the cache-copy helpers.
     */
    private Context application;

    private String serviceUrl = "";
    private int servicePort;

    /**
     * Asset file names, not filesystem paths; the getters turn them into cache paths.
     */
    private String caPath = "ca.pem";
    private String certPath = "client.pem";
    private String keyPath = "client.txt";

    private String oem = "";
    private String appId = "";
    private String appType = "";
    private String clientId = "";

    private String authId = "sdktest";
    private String authPwd = "";

    /**
     * Both are plain stored values here; subclasses decide how to use them.
     */
    private int timeout = 20;
    private int p2pTestTimeout = 1000;

    private boolean isForceTrans = false;

    private int queryServiceTypeMask;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public P2pClientBase setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
        return this;
    }

    public int getServicePort() {
        return servicePort;
    }

    public P2pClientBase setServicePort(int servicePort) {
        this.servicePort = servicePort;
        return this;
    }

    /**
     * Each call first makes sure a cache copy exists (copying when it is missing or 10 bytes or
     * fewer), then returns its absolute path, or "" if no cached file exists.
     */
    public String getCaPath() {
        copyAssetAndWrite(application, caPath);
        return getCachePath(application, caPath);
    }

    public P2pClientBase setCaPath(String caPath) {
        this.caPath = caPath;
        return this;
    }

    public String getCertPath() {
        copyAssetAndWrite(application, certPath);
        return getCachePath(application, certPath);
    }

    public P2pClientBase setCertPath(String certPath) {
        this.certPath = certPath;
        return this;
    }

    public String getKeyPath() {
        copyAssetAndWrite(application, keyPath);
        return getCachePath(application, keyPath);
    }

    public P2pClientBase setKeyPath(String keyPath) {
        this.keyPath = keyPath;
        return this;
    }

    public String getOem() {
        return oem;
    }

    public P2pClientBase setOem(String oem) {
        this.oem = oem;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public P2pClientBase setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppType() {
        return appType;
    }

    public P2pClientBase setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public P2pClientBase setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getAuthId() {
        return authId;
    }

    public P2pClientBase setAuthId(String authId) {
        this.authId = authId;
        return this;
    }

    public String getAuthPwd() {
        return authPwd;
    }

    public P2pClientBase setAuthPwd(String authPwd) {
        this.authPwd = authPwd;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public P2pClientBase setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getP2pTestTimeout() {
        return p2pTestTimeout;
    }

    public P2pClientBase setP2pTestTimeout(int p2pTestTimeout) {
        this.p2pTestTimeout = p2pTestTimeout;
        return this;
    }

    public boolean isForceTrans() {
        return isForceTrans;
    }

    /**
     * The flag is stored and also forwarded right away to the subclass's setDeviceForceTrans,
     * whose error code is discarded here.
     */
    public P2pClientBase setForceTrans(boolean forceTrans) {
        isForceTrans = forceTrans;
        setDeviceForceTrans(forceTrans);
        return this;
    }

    /**
     * The context is stored before initSDK so that the subclass's initSDK can already use the
     * certificate getters.
     */
    public void init(Context application) {
        this.application = application;
        initSDK();
    }

    /**
     * 初始化sdk
     */
    protected abstract void initSDK();

    /**
     * 设备是否强制走转发
     *
     * @return 错误号
     */
    public abstract int setDeviceForceTrans(boolean isTrans);

    /**
     * 查询单个设备状态
     *
     * @param uid 用户设备id
     */
    public abstract void addDeviceStatusQuery(String uid);

    /**
     * 查询多个设备状态
     *
     * @param uid 用户设备id
     */
    public abstract void addDeviceListStatusQuery(String[] uid);

    /**
     * 清空查询设备状态
     */
    public abstract void clearDeviceStatusQuery();

    /**
     * 获取单个设备状态
     *
     * @param uid 用户设备id
     * @return 错误号
     */
    public abstract int getDeviceStatus(String uid);

    /**
     * 设置设备连接状态监听，设备的连接状态变更时回调
     *
     * @param listener 设备连接监听
     */
    public abstract void setDeviceConnectListener(DeviceConnectListener listener);

    /**
     * 获取设备状态（详细状态）
     *
     * @param uid 用户设备id
     * @return 错误号
     */
    public abstract int getDirectDeviceStatus(String uid);

    /**
     * 获取设备的连接状态
     *
     * @param uid 用户设备id
     * @return 错误号
     */
    public abstract int getDeviceConnectType(String uid);

    /**
     * 释放sdk
     */
    public abstract void release();

    /**
     * 重新进行一次网络连接操作
     */
    public abstract void reconnect();

    /**
     * 局域网络扫描，获取当前局域网内该APP下的所有设备
     */
    public abstract int lanSearchDeviceStart();

    /**
     * 停止局域网络扫描
     */
    public abstract int lanSearchDeviceStop();

    /**
     * 清空搜索记录
     */
    public abstract void lanSearchDeviceClear();

    /**
     * 获取本地局域网内的设备
     */
    public abstract QvLanSearchInfo[] lanSearchDeviceGet();

    /**
     * 获取当前所使用的账号服务器地址
     */
    public abstract String getAddress();

    /**
     * 获取服务对应的ip地址
     *
     * @return 错误号
     */
    public abstract int queryServiceAddress(int type, int regionId);

    /**
     * 获取服务对应的ip地址
     *
     * @return 错误号
     */
    public abstract int queryServiceAddress(int type, int regionId, ServiceAddressCallback addressCallback);

    /**
     * 查询账号服务对应的地址
     *
     * @return 错误号
     */
    public abstract int queryAccountServiceAddress(int regionId);

    /**
     * 设置服务地址查询监听
     */
    public abstract void setOnServiceQueryListener(OnServiceQueryListener serviceQueryListener);

    /**
     * 添加一个端口
     *
     * @return 返回0表示成功
     */
    public abstract int addPort(String ip, int port, int regionId);

    /**
     * 删除某个端口
     * @param port 端口号
     */
    public abstract void deletePort(int port);

    /**
     * 指定region是否存在
     * @return 存在返回true
     */
    public abstract boolean checkPort(int regionId);

    /**
     * 获取连接状态
     */
    public abstract int getConnectStatus();

    /**
     * 设置UST连接监听
     */
    public abstract void setOnUstConnectListener(OnUstConnectListener ustConnectListener);

    /**
     * 是否连接上UST p2p服务器
     */
    public abstract boolean isConnectUst();

    public int getQueryServiceTypeMask() {
        return queryServiceTypeMask;
    }

    /**
     * QvCore fills this from QvLocationManager's type mask when it builds the client.
     */
    public P2pClientBase setQueryServiceTypeMask(int queryServiceTypeMask) {
        this.queryServiceTypeMask = queryServiceTypeMask;
        return this;
    }

    public interface OnServiceQueryListener {
        void onQuery(QvServerInfo serverInfo);
    }

    public interface DeviceConnectListener {
    }

    public interface OnUstConnectListener {
    }


    /**
     * Same copy rule as in QvCore: an asset of 10 bytes or fewer is copied again on every getter
     * call, because its cached copy never passes the length check.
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
     * Builds the path from the cache directory, the separator and the name, and returns "" when
     * the file is absent.
     */
    private String getCachePath(Context context, String fileName) {
        File file = new File(context.getCacheDir() + File.separator + fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }
}
