/*
 * Answers two connectivity questions: whether any network is connected, and the name of the
 * current Wi-Fi, cleaned by WifiConnector2.formatSsid.
 */
package com.taltalia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.taltalia.app.BaseApplication;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no connection at all, so the result is false.
        return info != null && info.isConnected();
    }

    public static String getCurrentSsid() {
        // Same as getSsid, with the application instance as the context.
        return getSsid(BaseApplication.getInstance());
    }

    /**
     * Name of the Wi-Fi network the phone is on, without the quotes the system adds; "" when it
     * is on none or the name is hidden from the app.
     */
    public static String getSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        // A name reported as "Home" in quotes comes back as Home without them.
        return WifiConnector2.formatSsid(info.getSSID());
    }
}
