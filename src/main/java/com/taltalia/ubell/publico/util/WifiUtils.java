/*
 * Reads Wi-Fi state through system services taken from the application context. It reports whether
 * the active network is a connected Wi-Fi and whether the Wi-Fi radio is on, optionally asking for
 * the radio to be switched on.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WifiUtils {

    /**
     * True when the active network is a connected Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only the active network is checked, so when that is mobile data the result is false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when Wi-Fi is switched on. When it is off and tryEnable is set, asks the system to
     * switch it on and reports whether that was accepted.
     */
    public static boolean isWifiAvailable(Context context, boolean tryEnable) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return false;
        }
        if (manager.isWifiEnabled()) {
            return true;
        }
        // setWifiEnabled runs only when tryEnable is set; otherwise an off Wi-Fi gives false with
        // no side effect.
        return tryEnable && manager.setWifiEnabled(true);
    }
}
