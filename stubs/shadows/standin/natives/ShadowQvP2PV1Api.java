package standin.natives;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.entity.QvLanSearchInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the qv-p2p-v1 native library (the P2P device link behind QvP2PV1Api), as a
 * Robolectric shadow. It keeps a small registry of the cameras it can reach (addCamera) and
 * answers from it and from its own link state:
 * - createP2PClient brings the link up (connect status 2) unless setLinkUp(false) was called,
 *   release takes it down (0), reconnect re-evaluates it (2, or -1 while the link is down); once
 *   up it reports, unasked as the library does on reaching its servers, the user, alarm and P2P
 *   (UST) service addresses, as queryServiceAddress below;
 * - queryServiceAddress reports, through QvP2PV1Api.getServerData, one address per type bit of the
 *   mask, all at the cloud stand-in's host and port: system properties standin.cloud.host
 *   (default 127.0.0.1) and standin.cloud.port (default 18443); the caller's IP group is
 *   standin.cloud.region (default 1);
 * - addPort maps a registered, online camera's CGI port (SDKConst.DEVICE_DEFAULT_CGI_PORT) or
 *   stream port (any other) to the local port where the camera stand-in listens, which it returns;
 *   those default to standin.camera.cgiPort (18080) and standin.camera.streamPort (18554);
 * - device status is 1 for an online camera, 0 for a camera that the P2P servers know but that
 *   is offline (not yet joined a network, or gone away: removeCamera keeps its id known), -1 for
 *   an unknown one or with the link down; getDeviceStatus answers only for ids added to the
 *   status query;
 * - LAN search finds the registered cameras marked on the LAN while a search runs.
 */
@Implements(className = "com.taltalia.p2pv1.QvP2PV1Api")
public class ShadowQvP2PV1Api {
    public static final int CONNECT_TYPE_LAN = 1;
    public static final int CONNECT_TYPE_RELAY = 2;

    /** One camera the stand-in link can reach. */
    public static class Camera {
        public final String uid;
        public String name = "IPC";
        public String oemId = "";
        public String version = "";
        public int cgiPort = Integer.getInteger("standin.camera.cgiPort", 18080);
        public int streamPort = Integer.getInteger("standin.camera.streamPort", 18554);
        public boolean online = true;
        public boolean onLan = true;
        /** False for a new camera that has not yet joined any network. */
        public boolean joined = true;

        Camera(String uid) {
            this.uid = uid;
        }
    }

    private static final Map<String, Camera> cameras = new LinkedHashMap<>();
    private static final Set<String> statusQuery = new HashSet<>();
    private static final Map<Integer, String> ports = new HashMap<>();
    private static final Map<String, QvLanSearchInfo> found = new LinkedHashMap<>();
    private static boolean linkUp = true;
    private static boolean created;
    private static boolean searching;
    private static int connectStatus;

    public static synchronized Camera addCamera(String uid) {
        Camera camera = new Camera(uid);
        cameras.put(uid, camera);
        return camera;
    }

    /** The camera goes away; the P2P servers still know its id and report it offline. */
    public static synchronized void removeCamera(String uid) {
        Camera camera = cameras.get(uid);
        if (camera != null) {
            camera.online = false;
        }
    }

    /** Drops or restores the link to the P2P servers; takes effect at once and on reconnect. */
    public static synchronized void setLinkUp(boolean up) {
        linkUp = up;
        if (created) {
            connectStatus = up ? 2 : -1;
        }
    }

    @Resetter
    public static synchronized void reset() {
        cameras.clear();
        statusQuery.clear();
        ports.clear();
        found.clear();
        linkUp = true;
        created = false;
        searching = false;
        connectStatus = 0;
    }

    @Implementation
    protected static void initLog() {
    }

    @Implementation
    protected static synchronized int createP2PClient(String serviceUrl, int servicePort, String ustUrl, int ustPort,
                                                      String ustUrlTest, int ustTestPort, String caPath, String keyPath,
                                                      String certPath, String oem, String clientId, String authId,
                                                      String authPwd, int p2pTestTimeout) {
        created = true;
        connectStatus = linkUp ? 2 : -1;
        queryServiceAddress((1 << SDKConst.SERVER_TYPE_USER) | (1 << SDKConst.SERVER_TYPE_ALARM)
                | (1 << SDKConst.SERVER_TYPE_P2PUST), 0);
        return 0;
    }

    @Implementation
    protected static synchronized void release() {
        created = false;
        connectStatus = 0;
        ports.clear();
        statusQuery.clear();
    }

    @Implementation
    protected static synchronized void reconnect() {
        if (created) {
            connectStatus = linkUp ? 2 : -1;
        }
    }

    @Implementation
    protected static synchronized int getConnectStatus() {
        return connectStatus;
    }

    @Implementation
    protected static synchronized int setForceTrans(boolean force) {
        return 0;
    }

    @Implementation
    protected static int queryServiceAddress(int type, int currentIpGroupId) {
        if (getConnectStatus() != 2) {
            return -1;
        }
        String host = System.getProperty("standin.cloud.host", "127.0.0.1");
        int port = Integer.getInteger("standin.cloud.port", 18443);
        int region = Integer.getInteger("standin.cloud.region", 1);
        int groupId = currentIpGroupId > 0 ? currentIpGroupId : region;
        for (int bit = 0; bit < 31; bit++) {
            if ((type & (1 << bit)) != 0) {
                ReflectionHelpers.callStaticMethod(apiClass(), "getServerData",
                        ClassParameter.from(int.class, bit), ClassParameter.from(String.class, host),
                        ClassParameter.from(int.class, port), ClassParameter.from(String.class, host),
                        ClassParameter.from(int.class, port), ClassParameter.from(int.class, groupId),
                        ClassParameter.from(int.class, region));
            }
        }
        return 0;
    }

    @Implementation
    protected static synchronized int addPort(String uuId, int domain, int port) {
        Camera camera = cameras.get(uuId);
        if (connectStatus != 2 || camera == null || !camera.online) {
            return -1;
        }
        int localPort = domain == SDKConst.DEVICE_DEFAULT_CGI_PORT ? camera.cgiPort : camera.streamPort;
        ports.put(localPort, uuId);
        ReflectionHelpers.callStaticMethod(apiClass(), "setDevConnMode",
                ClassParameter.from(String.class, uuId),
                ClassParameter.from(int.class, camera.onLan ? CONNECT_TYPE_LAN : CONNECT_TYPE_RELAY));
        return localPort;
    }

    @Implementation
    protected static synchronized void deletePort(int recvPort) {
        ports.remove(recvPort);
    }

    @Implementation
    protected static synchronized void addDeviceStatusQuery(String sn) {
        statusQuery.add(sn);
    }

    @Implementation
    protected static synchronized void addDeviceListStatusQuery(String[] snList) {
        for (String sn : snList) {
            statusQuery.add(sn);
        }
    }

    @Implementation
    protected static synchronized void clearDeviceStatusQuery() {
        statusQuery.clear();
    }

    @Implementation
    protected static synchronized int getDeviceStatus(String sn) {
        return statusQuery.contains(sn) ? getDirectDeviceStatus(sn) : -1;
    }

    @Implementation
    protected static synchronized int getDirectDeviceStatus(String sn) {
        Camera camera = cameras.get(sn);
        if (connectStatus != 2 || camera == null) {
            return -1;
        }
        return camera.online ? 1 : 0;
    }

    @Implementation
    protected static synchronized int lanSearchDeviceStart() {
        searching = true;
        return 0;
    }

    @Implementation
    protected static synchronized int lanSearchDeviceStop() {
        searching = false;
        return 0;
    }

    @Implementation
    protected static synchronized void lanSearchDeviceClear() {
        found.clear();
    }

    @Implementation
    protected static synchronized QvLanSearchInfo[] lanSearchDeviceGet() {
        List<QvLanSearchInfo> list = new ArrayList<>();
        if (searching) {
            for (Camera camera : cameras.values()) {
                if (camera.onLan && camera.online && !found.containsKey(camera.uid)) {
                    QvLanSearchInfo info = toLanInfo(camera);
                    found.put(camera.uid, info);
                    list.add(info);
                }
            }
        }
        return list.toArray(new QvLanSearchInfo[0]);
    }

    /** 127.0.0.1/255.255.255.0, lowest byte first as QvLanSearchInfo keeps addresses. */
    private static QvLanSearchInfo toLanInfo(Camera camera) {
        QvLanSearchInfo info = new QvLanSearchInfo();
        info.setUid(camera.uid);
        info.setOemId(camera.oemId);
        info.setIp(127 | (1 << 24));
        info.setMask(0x00FFFFFF);
        info.setGateWay(127 | (1 << 24));
        info.setCgiPort(camera.cgiPort);
        info.setType(camera.name);
        info.setVersion(camera.version);
        info.setDirectMode(0);
        // The camera stand-in keeps its password as SHA-256 (the app then uses its own account).
        info.setAdminPasswordSHA256(1);
        return info;
    }

    private static Class<?> apiClass() {
        try {
            return Class.forName("com.taltalia.p2pv1.QvP2PV1Api");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
