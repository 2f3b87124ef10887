/*
 * Adapts the native P2P library to P2pClientBase as a single shared instance, and most methods
 * forward straight to QvP2PV1Api's static methods. UST addresses are kept in shared preferences.
 * The wrapped service-query listener saves them when a P2PUST result arrives, and initSDK reads
 * those keys back when it creates the native client. Device connection types come from the
 * Java-side map in QvP2PV1Api, not from a native call.
 */
package com.taltalia.p2pv1;

import android.content.SharedPreferences;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.service.P2pClientBase;
import com.taltalia.service.ServiceAddressCallback;

public class QvP2PClientV1 extends P2pClientBase {
    /**
     * Keys for the UST address, filled from the HTTPS URL and port of a P2PUST query result.
     */
    private static final String SP_KEY_UST_URL = "p2p_v1_ust";
    private static final String SP_KEY_UST_PORT = "p2p_v1_ust_port";

    /**
     * Keys for the test UST address, filled from the UDP URL and port of the same P2PUST result.
     */
    private static final String SP_KEY_UST_TEST_URL = "p2p_v1_test_ust";
    private static final String SP_KEY_UST_TEST_PORT = "p2p_v1_test_ust_port";

    private QvP2PClientV1() {
    }

    public static QvP2PClientV1 getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and class
     * initialization guards against concurrent creation.
     */
    private static class SingletonHolder {
        private static final QvP2PClientV1 instance = new QvP2PClientV1();
    }

    @Override
    public void setOnServiceQueryListener(OnServiceQueryListener onServiceQueryListener) {
        // This replaces any listener already registered in QvP2PV1Api. The caller's listener sees
        // each result first, and only then is a P2PUST result written to preferences. Results
        // arrive on the Android main thread, because getServerData delivers them there.
        QvP2PV1Api.setOnServiceQueryListener(new OnServiceQueryListener() {
            @Override
            public void onQuery(QvServerInfo info) {
                onServiceQueryListener.onQuery(info);
                if (info.getType() == SDKConst.SERVER_TYPE_P2PUST) {
                    // commit writes all four values together and synchronously.
                    SharedPreferences.Editor editor = SpUtil.getInstance().getEditor();
                    editor.putString(SP_KEY_UST_URL, info.getHttpsUrl());
                    editor.putInt(SP_KEY_UST_PORT, info.getHttpsPort());
                    editor.putString(SP_KEY_UST_TEST_URL, info.getUdpUrl());
                    editor.putInt(SP_KEY_UST_TEST_PORT, info.getUdpPort());
                    editor.commit();
                }
            }
        });
    }

    @Override
    protected void initSDK() {
        // The UST arguments are passed exactly as stored. Before any P2PUST result has been saved,
        // they are whatever SpUtil returns for missing keys, with ports raised to at least 0.
        QvP2PV1Api.createP2PClient(
                getServiceUrl(),
                getServicePort(),
                getUstUrl(),
                getUstPort(),
                getUstUrlTest(),
                getUstTestPort(),
                getCaPath(),
                getKeyPath(),
                getCertPath(),
                getOem(),
                getClientId(),
                getAuthId(),
                getAuthPwd(),
                getP2pTestTimeout()
        );
        // The library is not handed the SDK's query mask, so the types it names are asked for here.
        queryServiceAddress(getQueryServiceTypeMask(), 0);
    }

    /**
     * Reads back what the query listener saved; getAddress reports the same value.
     */
    public String getUstUrl() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_URL);
    }

    public void setUstUrl(String ustUrl) {
        SpUtil.getInstance().setValue(SP_KEY_UST_URL, ustUrl);
    }

    /**
     * Negative stored values are clamped, so -1 gives 0, while 8443 is returned unchanged.
     */
    public int getUstPort() {
        return Math.max(SpUtil.getInstance().getIntValue(SP_KEY_UST_PORT), 0);
    }

    public void setUstPort(int ustPort) {
        SpUtil.getInstance().setIntValue(SP_KEY_UST_PORT, ustPort);
    }

    public String getUstUrlTest() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_TEST_URL);
    }

    public void setUstUrlTest(String ustUrlTest) {
        SpUtil.getInstance().setValue(SP_KEY_UST_TEST_URL, ustUrlTest);
    }

    public int getUstTestPort() {
        return Math.max(SpUtil.getInstance().getIntValue(SP_KEY_UST_TEST_PORT), 0);
    }

    public void setUstTestPort(int ustTestPort) {
        SpUtil.getInstance().setIntValue(SP_KEY_UST_TEST_PORT, ustTestPort);
    }

    @Override
    public String getAddress() {
        return getUstUrl();
    }

    @Override
    public boolean isConnectUst() {
        // True only when the native connection status is exactly 2; any other status counts as not
        // connected.
        return getConnectStatus() == 2;
    }

    @Override
    public void setOnUstConnectListener(OnUstConnectListener onUstConnectListener) {

    }

    @Override
    public void release() {
        // Only the native client is released; the UST values saved in preferences stay.
        QvP2PV1Api.release();
    }

    @Override
    public int getConnectStatus() {
        return QvP2PV1Api.getConnectStatus();
    }

    @Override
    public boolean checkPort(int port) {
        return true;
    }

    @Override
    public void reconnect() {
        QvP2PV1Api.reconnect();
    }

    @Override
    public int setDeviceForceTrans(boolean isForceTrans) {
        return QvP2PV1Api.setForceTrans(isForceTrans);
    }

    @Override
    public void addDeviceStatusQuery(String sn) {
        QvP2PV1Api.addDeviceStatusQuery(sn);
    }

    @Override
    public void addDeviceListStatusQuery(String[] snList) {
        QvP2PV1Api.addDeviceListStatusQuery(snList);
    }

    @Override
    public int getDeviceStatus(String sn) {
        return QvP2PV1Api.getDeviceStatus(sn);
    }

    @Override
    public int getDirectDeviceStatus(String sn) {
        return QvP2PV1Api.getDirectDeviceStatus(sn);
    }

    @Override
    public void clearDeviceStatusQuery() {
        QvP2PV1Api.clearDeviceStatusQuery();
    }

    @Override
    public void setDeviceConnectListener(DeviceConnectListener listener) {
    }


    @Override
    public int addPort(String uuId, int domain, int port) {
        return QvP2PV1Api.addPort(uuId, domain, port);
    }

    @Override
    public void deletePort(int recvPort) {
        QvP2PV1Api.deletePort(recvPort);
    }

    @Override
    public int getDeviceConnectType(String sn) {
        // Answered from the Java-side map, so a serial with no recorded type gives -1.
        return QvP2PV1Api.getDeviceConnectType(sn);
    }

    @Override
    public int lanSearchDeviceStart() {
        return QvP2PV1Api.lanSearchDeviceStart();
    }

    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        return QvP2PV1Api.lanSearchDeviceGet();
    }

    @Override
    public void lanSearchDeviceClear() {
        QvP2PV1Api.lanSearchDeviceClear();
    }

    @Override
    public int lanSearchDeviceStop() {
        return QvP2PV1Api.lanSearchDeviceStop();
    }

    @Override
    public int queryServiceAddress(int type, int currentIpGroupId) {
        // initSDK calls this with the base class's mask and group id 0 right after the native
        // client is created.
        return QvP2PV1Api.queryServiceAddress(type,currentIpGroupId);
    }

    @Override
    public int queryServiceAddress(int type, int currentIpGroupId, ServiceAddressCallback callback) {
        // The callback form is not forwarded: it logs, never calls the callback, and returns 0.
        LogUtil.i("current not support");
        return 0;
    }

    @Override
    public int queryAccountServiceAddress(int currentIpGroupId) {
        // The type is a mask of server type bits: 3 asks for the user and alarm servers.
        return QvP2PV1Api.queryServiceAddress(3,currentIpGroupId);
    }

}
