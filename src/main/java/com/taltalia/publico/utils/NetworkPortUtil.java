/*
 * getPort is the single entry for both maps. It returns a cached port, or opens a forward by
 * finding a free local port and passing it to QvJniApi.addPortByP2P. removePort tears a forward
 * down again. All map access goes through static synchronized methods, so both maps share the
 * class lock.
 */
package com.taltalia.publico.utils;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.qvplayer.jni.QvJniApi;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/**
 * Local loopback ports that the P2P layer forwards to a device's stream and CGI ports, one of each
 * per umid, kept until deleted or reset.
 */
public class NetworkPortUtil {
    private static final Map<String, Integer> streamPorts = new HashMap<>();
    private static final Map<String, Integer> cgiPorts = new HashMap<>();

    /**
     * Cached stream port of the device, or a new forward when none is cached; null when the P2P
     * layer refuses it. isP2pOnline is the caller's view of the device and only logged.
     */
    public static Integer getDevicePort(String umid, boolean isP2pOnline) {
        return getPort(streamPorts, umid, SDKConst.DEVICE_DEFAULT_STEAM_PORT, isP2pOnline);
    }

    /**
     * Same as getDevicePort but for the device's CGI port, kept in its own map so a device can
     * hold one forward of each kind.
     */
    public static Integer getDevCgiPort(String umid, boolean isP2pOnline) {
        return getPort(cgiPorts, umid, SDKConst.DEVICE_DEFAULT_CGI_PORT, isP2pOnline);
    }

    /**
     * Stream port as an int, -1 when none can be had.
     */
    public static int devStreamPort(String umid) {
        Integer port = getDevicePort(umid, true);
        return port == null ? -1 : port;
    }

    public static int devCgiPort(String umid) {
        Integer port = getDevCgiPort(umid, true);
        return port == null ? -1 : port;
    }

    public static void deletePort(String umid) {
        removePort(streamPorts, umid);
    }

    public static void deleteCgiPort(String umid) {
        removePort(cgiPorts, umid);
    }

    /**
     * Drops both forwards of the device, so the next lookup makes new ones.
     */
    public static void resetPort(String umid) {
        deletePort(umid);
        deleteCgiPort(umid);
    }

    public static synchronized void clearAllPort() {
        // Keys are copied to an array first because deletePort removes entries from the map being
        // walked.
        for (String umid : streamPorts.keySet().toArray(new String[0])) {
            deletePort(umid);
        }
        for (String umid : cgiPorts.keySet().toArray(new String[0])) {
            deleteCgiPort(umid);
        }
    }

    /**
     * addPortByP2P answers 0 when the given local port now forwards, a positive port when it
     * chose the port itself (HS devices), and a negative code on failure.
     */
    private static synchronized Integer getPort(Map<String, Integer> ports, String umid, int devicePort, boolean isP2pOnline) {
        Integer port = ports.get(umid);
        // A cached entry is returned without asking the P2P layer whether the forward still works;
        // resetPort drops it so the next call rebuilds it.
        if (port != null) return port;
        int localPort = findFreePort();
        // Nothing is cached on failure, so the next call tries again.
        if (localPort <= 0) return null;
        int ret = QvJniApi.addPortByP2P(umid, devicePort, localPort);
        LogUtil.i("addPort " + umid + ":" + devicePort + " -> " + localPort + " ret=" + ret + " p2pOnline=" + isP2pOnline);
        if (ret < 0) return null;
        // Example: with local port 50123, ret 0 caches 50123, ret 30001 caches 30001 instead, and
        // ret -3 returns null.
        port = ret > 0 ? ret : localPort;
        ports.put(umid, port);
        return port;
    }

    private static synchronized void removePort(Map<String, Integer> ports, String umid) {
        // Only a cached port is handed to deletePortByP2P, so deleting a device with no forward
        // does nothing.
        Integer port = ports.remove(umid);
        if (port != null) {
            QvJniApi.deletePortByP2P(umid, port);
        }
    }

    private static int findFreePort() {
        // Port 0 lets the system pick any free port. The socket closes right away, leaving that
        // port number for the forward.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return -1;
        }
    }
}
