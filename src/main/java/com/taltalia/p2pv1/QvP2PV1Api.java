/*
 * Declares the JNI entry points of the qv-p2p-v1 native library, plus public static Java methods
 * that log messages, record per-device connection types, and turn server address reports into
 * QvServerInfo objects. The native methods are package-private statics called by QvP2PClientV1.
 * Address reports are delivered on the main thread to a single registered listener. Both the
 * listener and the connection-type map are static, so their state is shared by the whole process.
 */
package com.taltalia.p2pv1;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.service.P2pClientBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class QvP2PV1Api {
    /**
     * Only one listener is held: setting a new one replaces the old, and with null set,
     * getServerData emits nothing.
     */
    private static P2pClientBase.OnServiceQueryListener onServiceQueryListener;

    static {
        // The library must load before initLog, because initLog is itself native; this block runs
        // once, on first use of the class.
        System.loadLibrary("qv-p2p-v1");
        initLog();
    }

    static native void addDeviceListStatusQuery(String[] snList);

    static native void addDeviceStatusQuery(String sn);

    static native int addPort(String uuId, int domain, int port);

    static native void clearDeviceStatusQuery();

    /**
     * Takes every setting in one call; QvP2PClientV1.initSDK fills the UST arguments from saved
     * preferences.
     */
    static native int createP2PClient(
            String serviceUrl, int servicePort,
            String ustUrl, int ustPort,
            String ustUrlTest, int ustTestPort,
            String caPath, String keyPath, String certPath,
            String oem, String clientId, String authId, String authPwd,
            int p2pTestTimeout
    );

    static native void deletePort(int recvPort);

    static native int getConnectStatus();

    static native int getDeviceStatus(String sn);

    static native int getDirectDeviceStatus(String sn);

    static native void initLog();

    static native void lanSearchDeviceClear();

    static native QvLanSearchInfo[] lanSearchDeviceGet();

    static native int lanSearchDeviceStart();

    static native int lanSearchDeviceStop();

    static native int queryServiceAddress(int type, int currentIpGroupId);

    static native void reconnect();

    static native void release();

    static native int setForceTrans(boolean force);


    /**
     * Maps a serial to its last reported connection type; a later setDevConnMode for the same
     * serial overwrites the earlier value.
     */
    private static HashMap<String, Integer> devMode = new HashMap<>();
    public static void jniLog(String message) {
        // Every message is tagged QvP2P_V1, so this library's output can be told apart in the log.
        LogUtil.jniLog("QvP2P_V1", message);
    }

    public static void setDevConnMode(String sn, int connType) {
        LogUtil.i("-------uid-------->>>> " + sn + "---" + connType);
        devMode.put(sn, connType);
    }

    /**
     * A serial never passed to setDevConnMode gives -1.
     */
    public static int getDeviceConnectType(String sn) {
        Integer connType = devMode.get(sn);
        if (connType != null) return connType;
        return -1;
    }

    public static void setOnServiceQueryListener(P2pClientBase.OnServiceQueryListener onServiceQueryListener){
        QvP2PV1Api.onServiceQueryListener = onServiceQueryListener;
    }

    /**
     * 获取服务器地址信息
     *
     * @param type         服务类型 SDKConst.XXX
     * @param httpsUrl    域名
     * @param httpsPort    端口
     * @param updUrl       ip
     * @param udpPort       端口
     */
    public static void getServerData(final int type, final String httpsUrl, final int httpsPort, final String updUrl, final int udpPort, final int groupId, final int currentIpGroupId) {

        // With no listener, no QvServerInfo is built and only the log line below is written.
        if (onServiceQueryListener != null){
            // subscribe runs at once on the calling thread, since no subscribeOn is set; only
            // delivery moves to the main thread.
            Observable.create(new ObservableOnSubscribe<QvServerInfo>() {
                @Override
                public void subscribe(ObservableEmitter<QvServerInfo> emitter) throws Exception {
                    QvServerInfo qvServerInfo = new QvServerInfo();
                    qvServerInfo.setType(type);
                    qvServerInfo.setHttpsPort(httpsPort);
                    qvServerInfo.setHttpsUrl(httpsUrl);
                    qvServerInfo.setUdpPort(udpPort);
                    qvServerInfo.setUdpUrl(updUrl);
                    qvServerInfo.setGroupId(groupId);
                    qvServerInfo.setCurrentIpGroupId(currentIpGroupId);
                    emitter.onNext(qvServerInfo);
                    emitter.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QvServerInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(QvServerInfo qvServerInfo) {
                    // The static field is read at delivery time, so a listener set between
                    // emission and delivery receives the result.
                    onServiceQueryListener.onQuery(qvServerInfo);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors raised while building the info end up here and are only logged.
                    LogUtil.printStackTrace(e);
                }

                @Override
                public void onComplete() {

                }
            });
        }

        // This label is used only for the log; types without a case, such as 5
        // (SERVER_TYPE_CLOUD), are logged as their number, giving "5".
        String strType = "";
        switch (type) {
            case SDKConst.SERVER_TYPE_USER:
                strType = "auth";
                break;
            case SDKConst.SERVER_TYPE_ALARM:
                strType = "alarm";
                break;
            case SDKConst.SERVER_TYPE_P2PUST:
                strType = "p2p";
                break;
            case SDKConst.SERVER_TYPE_UPGRADE:
                strType = "upgrade";
                break;
            default:
                strType = String.valueOf(type);
                break;
        }

        LogUtil.i("服务器地址---> type= " + strType + "--httpsUrl=" + httpsUrl + "--httpsPort=" + httpsPort + "--updUrl=" + updUrl + "--udpPort=" + udpPort+
                "--groudId="+groupId+"--currentIpGroupId="+currentIpGroupId);
    }

}
