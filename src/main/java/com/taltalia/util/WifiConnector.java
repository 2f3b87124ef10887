/*
 * Joins the device to a named Wi-Fi network in one of two ways. requestWifiNetwork asks
 * ConnectivityManager for a specifier-matched network that need not reach the internet and binds
 * the whole process to it once available. connectWifi instead writes or reuses a saved
 * WifiConfiguration through WifiManager and enables it. At most one network callback is held at a
 * time: each new request and releaseNetworkCallback unregister it and unbind the process.
 * connectWifi records in ownWifiAdded whether the saved entry counts as this app's, which
 * isOwnWifi reports afterwards.
 */
package com.taltalia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import androidx.annotation.NonNull;

import com.taltalia.session.SessionStore;

import java.util.List;

public class WifiConnector {
    private Context context;
    private WifiManager wifiManager;
    /**
     * Set only by connectWifi and read back by isOwnWifi; it keeps the value of the last
     * connectWifi call.
     */
    private boolean ownWifiAdded;
    /**
     * Callback of the latest requestWifiNetwork call, or null when none is registered.
     */
    private NetworkCallback networkCallback;
    /**
     * Created lazily on the first requestWifiNetwork call; releaseNetworkCallback relies on it
     * being set whenever networkCallback is non-null.
     */
    private ConnectivityManager connectivityManager;

    public WifiConnector(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void requestWifiNetwork(String mSsid, String pwd, WifiCipher cipher, ConnectCallback callback){
        // Dropping the earlier request first keeps a single registered callback and unbinds the
        // process before the new request starts.
        releaseNetworkCallback();
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();

        builder.setSsid(mSsid);
        // Only WPA gets a passphrase; for every other cipher the specifier matches on the SSID
        // alone.
        if (cipher == WifiCipher.WIFICIPHER_WPA) {
            builder.setWpa2Passphrase(pwd);
        }

        // Removing the internet capability lets an access point without internet access satisfy
        // the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(builder.build())
                .build();

        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        networkCallback = new NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                // From here all new sockets of this process go over the chosen network until
                // releaseNetworkCallback binds to null.
                connectivityManager.bindProcessToNetwork(network);
                Logger.info("onAvailable");
                callback.onResult(true);
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                Logger.info("onUnavailable");
                callback.onResult(false);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * Does nothing when no callback is held, so repeated calls are harmless; otherwise it
     * unregisters, unbinds the process and clears the field so the next call is a no-op.
     */
    public void releaseNetworkCallback(){
        if (networkCallback != null) {
            Logger.info("unregisterNetworkCallback");
            connectivityManager.unregisterNetworkCallback(networkCallback);
            connectivityManager.bindProcessToNetwork(null);
            networkCallback = null;
        }
    }

    /**
     * Returns whether enableNetwork accepted a network id, and false when addNetwork gives -1 or
     * when a foreign encrypted entry meets strictEncryption. doConnect reuses an existing saved
     * entry instead of replacing it with the fresh configuration.
     */
    public boolean connectWifi(String ssid, String password, WifiCipher cipher, boolean doConnect, boolean strictEncryption) {
        // Blocks the calling thread in 100 ms steps until Wi-Fi leaves the enabling state; an
        // interrupt is swallowed and the wait goes on.
        while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
            }
        }

        WifiConfiguration wifiConfig = createConfiguration(ssid, password, cipher);
        if (wifiConfig == null) {
            Logger.debug("wifiConfig is null!");
            return false;
        }

        WifiConfiguration tempConfig = findConfiguredNetwork(ssid);
        // No saved entry for this SSID, so the configuration added below will be this app's.
        if (tempConfig == null) {
            ownWifiAdded = true;
            Logger.info("is my wifi : " + ownWifiAdded);
        } else {
            Logger.info("this wifi was added");
            // Below Android 6.0 ownership is assumed: the saved entry is enabled when doConnect is
            // set, otherwise it is removed and replaced below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ownWifiAdded = true; // always true with system lower 6.0
                //connect older configuration
                if (doConnect) {
                    return enableNetwork(tempConfig.networkId);
                }

                wifiManager.removeNetwork(tempConfig.networkId);
            } else {
                String token = null;
                Boolean isMyToken = null;
                try {
                    // read the creator name from the saved configuration
                    String config = tempConfig.toString();
                    // When the marker is absent indexOf gives -1 and the substring starts at index
                    // 5; a missing trailing space makes end -1 and throws, which leaves isMyToken
                    // null. Example: "... cname=abcd x" yields "abcd".
                    int start = config.indexOf("cname=");
                    token = config.substring(start + 6);
                    int end = token.indexOf(" ");
                    token = token.substring(0, end);
                    Logger.info("cname: " + token);
                    // Values of three characters or fewer are not compared, so isMyToken stays
                    // null and ownership is decided by removal below.
                    if (token.length() > 3) {
                        isMyToken = token.equals(SessionStore.getInstance().getToken());
                    }
                } catch (Exception  e) {
                    Logger.error(e.getMessage());
                }

                // Ownership is known from the creator name; an owned entry is removed without
                // doConnect so the fresh configuration replaces it, while a foreign one is kept.
                if (isMyToken != null) {
                    ownWifiAdded = isMyToken;
                    Logger.info("is my wifi : " + ownWifiAdded);

                    if (doConnect) {
                        return enableNetwork(tempConfig.networkId);
                    }

                    if (ownWifiAdded)
                        wifiManager.removeNetwork(tempConfig.networkId);

                } else {
                    // With no usable creator name, the success of removeNetwork is taken as
                    // ownership; a removed entry is added back under a new id when doConnect asks
                    // to reuse it.
                    ownWifiAdded = wifiManager.removeNetwork(tempConfig.networkId);
                    Logger.info("is my wifi : " + ownWifiAdded);
                    if (doConnect) {
                        if (ownWifiAdded) {
                            int netId = wifiManager.addNetwork(tempConfig);
                            Logger.info("net id = " + netId);
                            return enableNetwork(netId);
                        }

                        return enableNetwork(tempConfig.networkId);
                    }
                }

                // A foreign entry stays saved and is enabled as is, except that an encrypted
                // network under strictEncryption makes the call fail.
                if (!ownWifiAdded) {
                    if (cipher != WifiCipher.WIFICIPHER_NOPASS && strictEncryption) {
                        return false;
                    }

                    return enableNetwork(tempConfig.networkId);
                }

            }
        }

        // Reached for a new SSID, or after this app's existing entry was removed without
        // doConnect; a -1 id means the system refused the configuration.
        int netId = wifiManager.addNetwork(wifiConfig);
        if (netId != -1) {
            ownWifiAdded = true;
            return enableNetwork(netId);
        }

        return false;
    }

    public boolean isOwnWifi() {
        return ownWifiAdded;
    }

    public boolean hasSavedNetwork(String ssid) {
        return findConfiguredNetwork(ssid) != null;
    }

    private WifiConfiguration createConfiguration(String ssid, String password, WifiCipher cipher) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        // Saved SSIDs use the quoted form, so MyNet is stored as "MyNet"; findConfiguredNetwork
        // builds the same form for matching.
        configuration.SSID = "\"" + ssid + "\"";
        // WIFICIPHER_INVALID matches no branch and leaves only the quoted SSID with empty cipher
        // sets.
        if (cipher == WifiCipher.WIFICIPHER_NOPASS) {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (cipher == WifiCipher.WIFICIPHER_WEP) {
            // WEP reuses preSharedKey for the quoted password, marks the SSID hidden and uses key
            // management NONE with key index 0.
            configuration.preSharedKey = "\"" + password + "\"";
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        } else if (cipher == WifiCipher.WIFICIPHER_WPA) {
            // WPA uses WPA-PSK key management with both TKIP and CCMP allowed, and the passphrase
            // quoted.
            configuration.preSharedKey = "\"" + password + "\"";
            configuration.hiddenSSID = false;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.status = WifiConfiguration.Status.ENABLED;
        }

        return configuration;
    }

    private WifiConfiguration findConfiguredNetwork(String ssid) {
        // The list may be null, and then no saved network is reported.
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs != null) {
            for (WifiConfiguration config : existingConfigs) {
                Logger.debug(config.SSID);
                // saved SSIDs are compared in their quoted form
                if (config.SSID.equals("\"" + ssid + "\"")) {
                    // The first saved entry with that SSID wins; later duplicates are never seen.
                    return config;
                }
            }
        }

        return null;
    }

    public static WifiCipher getCipherType(ScanResult scanResult) {
        if (scanResult == null) {
            return WifiCipher.WIFICIPHER_INVALID;
        }

        // WEP is tested before PSK, so capabilities that contain both map to WEP; capabilities
        // with neither, such as an EAP-only network, count as open.
        if (scanResult.capabilities.contains("WEP")) {
            return WifiCipher.WIFICIPHER_WEP;
        }

        if (scanResult.capabilities.contains("PSK")) {
            return WifiCipher.WIFICIPHER_WPA;
        }

        return WifiCipher.WIFICIPHER_NOPASS;
    }

    private boolean enableNetwork(int id) {
        // Passing true asks the system to disable other saved networks so this one is tried.
        return wifiManager.enableNetwork(id, true);
    }

    /**
     * WIFICIPHER_INVALID comes only from getCipherType for a null scan result.
     */
    public enum WifiCipher {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    public interface ConnectCallback {
        /**
         * Gets true from onAvailable and false from onUnavailable of the latest request.
         */
        void onResult(boolean connected);
    }
}
