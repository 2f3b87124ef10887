/*
 * Serves as a static entry point that loads the live_player native library and routes player, LAN
 * search, port and device status calls. Most networking calls forward to
 * SDKVariates.getP2PManager(), but port calls for devices judged HS go to the compat manager
 * instead. LAN search starts and stops through a flag that pairs the Wi-Fi multicast lock's
 * acquire and release on API 29 and later. getLanSearchInfo gathers results by polling
 * OnlineStatusManager rather than reading the native list. Class-level state is the LAN device
 * list, the search flag and the lazily built multicast lock.
 */
package com.taltalia.qvplayer.jni;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.taltalia.devicecache.DeviceCache;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QvJniApi {
    /**
     * Appended to by setLanSearchDevices, one entry per call, with no de-duplication.
     */
    private static List<QvDevice> mLanDevices = new ArrayList<>();
    /**
     * Pairs start and stop so that the multicast lock is acquired and released once per search.
     */
    private static boolean isLanSearching = false;
    private static WifiManager.MulticastLock multiCastLock;

    public static void lanSearchStart() {
        // A repeated start returns early and does not acquire the lock again.
        if (isLanSearching) {
            return;
        } else {
            isLanSearching = true;
        }

        LogUtil.i("lanSearchStart");

        // The multicast lock is taken only on API 29 and later, and only if a context was
        // available to create it.
        if (Build.VERSION.SDK_INT >= 29) {
            if (getMultiCastLock() != null) {
                getMultiCastLock().acquire();
            }
        }

        lanSearchDeviceStart();
    }

    public static QvLanSearchInfo[] lanSearchGet() {
        // Never null; an empty array means no results.
        return lanSearchDeviceGet();
    }

    public static void lanSearchClear() {
        lanSearchDeviceClear();
    }

    public static void lanSearchStop() {
        // A stop without a running search returns here, so an unmatched stop does not release the
        // lock.
        if (!isLanSearching) {
            return;
        } else {
            isLanSearching = false;
        }

        LogUtil.i("lanSearchStop");

        if (Build.VERSION.SDK_INT >= 29) {
            if (getMultiCastLock() != null) {
                getMultiCastLock().release();
            }
        }

        lanSearchDeviceStop();
    }

    public static void setLanSearchDevices(String umid, String oemId, String ip,
                                           int cgiPort, int flag, String devName, int passwordSHA256) {
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setOemid(oemId);
        device.setIp(ip);
        LogUtil.e("=========局域网搜索IP:" + ip);
        device.setCgiPort(cgiPort);
        // Only a flag of 1 marks direct mode.
        device.setDerectMode(flag == 1);
        device.setDevName(devName);
        device.setPasswordSHA256(passwordSHA256);
        mLanDevices.add(device);
    }

    public static List<QvLanSearchInfo> getLanSearchInfo() {
        // Defaults to four seconds of polling.
        return getLanSearchInfo(4);
    }

    public static List<QvLanSearchInfo> getLanSearchInfo(int searchLanSecond) {
        Set<String> set = new HashSet<>();
        List<QvLanSearchInfo> result = new ArrayList<>();
        // Sets the search time one second longer than the polling window and clears cached results
        // before polling starts.
        OnlineStatusManager.getInstance().setLanSearchTime(searchLanSecond + 1);
        OnlineStatusManager.getInstance().requestClearCache();

        try {
            // Polls twice per second and blocks the caller: 4 seconds gives 8 polls 500 ms apart,
            // while zero or negative seconds poll nothing and return an empty list.
            for (int i = 0; i < searchLanSecond * 2; i++) {
                Map<String, QvLanSearchInfo> map = OnlineStatusManager.getInstance().getLanSearchResults();
                for (String key : map.keySet()) {
                    QvLanSearchInfo info = map.get(key);
                    if (info == null) {
                        continue;
                    }
                    // Keeps the first result seen for each uid across all polls.
                    if (set.contains(info.getUid())) {
                        continue;
                    }
                    set.add(info.getUid());
                    result.add(info);
                }
                Thread.sleep(500);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        return result;
    }

    public static List<QvDevice> getLanSearchDevices() {
        return getLanSearchDevices(4);
    }

    public static List<QvDevice> getLanSearchDevices(int searchLanSecond) {
        List<QvDevice> list = new ArrayList<>();
        // Blocks for the same polling window as getLanSearchInfo.
        List<QvLanSearchInfo> results = getLanSearchInfo(searchLanSecond);
        QvDevice device;
        for (QvLanSearchInfo info : results) {
            device = new QvDevice();
            device.setUmid(info.getUid());
            device.setOemid(info.getOemId());
            device.setIp(info.getIpInfo());
            device.setSubmask(info.getMaskInfo());
            device.setGateway(info.getGateWayInfo());
            device.setVersion(info.getVersion());
            device.setCgiPort(info.getCgiPort());
            // Direct mode is set only when the result's value is 1, and the device name comes from
            // the result's type.
            device.setDerectMode(info.getDirectMode() == 1);
            device.setDevName(info.getType());
            device.setPasswordSHA256(info.getAdminPasswordSHA256());
            list.add(device);
        }
        return list;
    }

    private static WifiManager.MulticastLock getMultiCastLock() {
        // Built once from the application context held in SDKVariates; it stays null, and the lock
        // steps are skipped, until that context is set.
        if (multiCastLock == null) {
            Context context = null;
            if (SDKVariates.applicationContext != null) {
                context = SDKVariates.applicationContext;
            }
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                multiCastLock = wifiManager.createMulticastLock("nulticase_lock");
            }
        }
        return multiCastLock;
    }

    static {
        // Loaded when the class initialises, before any native method here can run.
        System.loadLibrary("live_player");
    }

    public native static int showLog(boolean enable);

    public native static void initLog();

    public native static int transparent(int type, int index, int value);

    public native static int transparentEx(int type, int index, byte[] arg2src, int arg3);

    public native static int init(String fontPath, String key);

    public native static int startRecordVideo(int playerHandle, String path, String fileFormat);

    public native static int stopRecordVideo(int playerHandle);

    public native static int getPlayerState(int playerHandle);

    public native static QvDateTime getPlaybackTime(int playerHandle);

    public native static long getPlayerRate(int playerHandle);

    public native static boolean snapshot(final int playerHandle, final String filePath);// 抓拍

    public native static int searchRemoteMedia(String url, QvSearchParam param, int alarmItems, String token, QvSearchMedia out);

    public native static int startPlaybackRecord(int playerHandle, String path, String fileFormat);

    public native static int stopPlayBackRecord(final int playerHandle);

    public native static int seekTimePlay(int playerHandle, QvDateTime playbackTime);

    public native static int stopPlayRecord(int playerHandle); // 停止播放

    public native static int resumePlayRecord(int playerHandle);// 恢复播放

    public native static int pausePlayRecord(int playerHandle);// 暂停播放

    /**
     * Deprecated and empty; calls have no effect.
     */
    @Deprecated
    public static void getServerData(final int clientId, String umid, int port, String oemid, int cgiPort, int flag, int addmode) {
    }

    @Deprecated
    public static void setDevConnMode(String umid, int connMode) {
    }

    public static void jniLog(String log) {
        LogUtil.jniLog(log);
    }

    public static int reStartQuerySvrAddr(int clientType, int netType) {
        return SDKVariates.getP2PManager().queryServiceAddress(clientType, netType);
    }

    public static void destroyP2PClient() {
        SDKVariates.getP2PManager().release();
    }

    public static int SetUdpTransConn(boolean isP2PTrans) {
        // Always returns 0, whatever the manager does.
        SDKVariates.getP2PManager().setForceTrans(isP2PTrans);
        return 0;
    }

    public static int ResetNetPortServer() {
        // Stops status polling around the P2P reconnect and starts it again afterwards; always
        // returns 0.
        OnlineStatusManager.getInstance().stop();
        ResetNetPortServerEx();
        OnlineStatusManager.getInstance().start();
        return 0;
    }

    public static void ResetNetPortServerEx() {
        SDKVariates.getP2PManager().reconnect();
    }

    public static int addPortByP2P(String umid, int port, int localPort) {
        // For HS devices the compat manager's index for the port is returned and localPort is not
        // used; the elapsed time is logged either way.
        long startTime = System.currentTimeMillis();
        int result;
        if (checkHsDevice(umid)) {
            result = SDKVariates.getCompatManager().indexOf(umid, port);
        } else {
            result = SDKVariates.getP2PManager().addPort(umid, port, localPort);
        }
        long newTime = System.currentTimeMillis();
        LogUtil.i("add port: " + umid + " ,time: " + (newTime - startTime));
        return result;
    }

    @Deprecated
    public static int deletePortByP2P(int localPort) {
        SDKVariates.getP2PManager().deletePort(localPort);
        return 0;
    }

    public static int deletePortByP2P(String umid, int localPort) {
        if (checkHsDevice(umid)) {
            // HS devices hand localPort to the compat manager's setChannel; the result is always
            // 0.
            SDKVariates.getCompatManager().setChannel(localPort);
        } else {
            SDKVariates.getP2PManager().deletePort(localPort);
        }
        return 0;
    }

    private static boolean checkHsDevice(String umid) {
        //如果缓存中存在直接使用该数据，没有缓存字符串判断ID
        QvDevice device = DeviceCache.findDevice(umid);
        if (device != null) {
            return device.isHsDevice();
        } else {
            return umid.startsWith("um") || umid.startsWith("vp");
        }
    }

    public static boolean checkPort(String umid, int localPort) {
        //如果是HS设备，不存在P2P-PORT，直接返回true
        QvDevice device = DeviceCache.findDevice(umid);
        if (device != null) {
            if (device.isHsDevice()) {
                return true;
            } else {
                return SDKVariates.getP2PManager().checkPort(localPort);
            }
        } else {
            return SDKVariates.getP2PManager().checkPort(localPort);
        }
    }

    public static int getDevState(String umid) {
        return SDKVariates.getP2PManager().getDirectDeviceStatus(umid);
    }

    public static void addDevStateQuery(String umid) {
        SDKVariates.getP2PManager().addDeviceStatusQuery(umid);
    }

    public static void addDevStateQuery(String[] datas) {
        SDKVariates.getP2PManager().addDeviceListStatusQuery(datas);
    }

    public static int devStateQuery(String mUMID) {
        return SDKVariates.getP2PManager().getDeviceStatus(mUMID);
    }

    public static int getP2pState() {
        return SDKVariates.getP2PManager().getConnectStatus();
    }

    public static void clearDevStateQuery() {
        SDKVariates.getP2PManager().clearDeviceStatusQuery();
    }

    public static int getDevConnMode(String umid) {
        return SDKVariates.getP2PManager().getDeviceConnectType(umid);
    }

    private static int lanSearchDeviceStart() {
        return SDKVariates.getP2PManager().lanSearchDeviceStart();
    }

    private static com.taltalia.publico.entity.QvLanSearchInfo[] lanSearchDeviceGet() {
        QvLanSearchInfo[] p2pInfos = SDKVariates.getP2PManager().lanSearchDeviceGet();
        // A null result from the manager becomes an empty array.
        if (p2pInfos == null) {
            return new com.taltalia.publico.entity.QvLanSearchInfo[0];
        }
        return p2pInfos;
    }

    private static void lanSearchDeviceClear() {
        SDKVariates.getP2PManager().lanSearchDeviceClear();
    }

    private static int lanSearchDeviceStop() {
        return SDKVariates.getP2PManager().lanSearchDeviceStop();
    }

    @Deprecated
    private static int lanSearchDevice() {
        // Always throws when called.
        throw new IllegalStateException("this method not supported");
    }
}
