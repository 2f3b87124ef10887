/*
 * App-wide singleton: start() stores the application context and the system services, and every
 * later call reads them. Scans are RxJava observables fed by the scan-results broadcast. Joins go
 * through WifiConnector, as a network request on Android Q and later, or before Q as
 * enable-then-poll on a background thread. Outcomes are posted to the main thread through
 * mainHandler, and ensureWifi and restoreWifi pair up to bind and unbind the process.
 */
package com.taltalia.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * App-wide Wi-Fi helper over WifiConnector: scans, joins networks (the device's access point or
 * the home network), keeps traffic on a Wi-Fi without internet, and remembers which networks
 * could be joined with their saved settings. start() must run once before any other use.
 * Connect callbacks arrive on the main thread.
 */
public class WifiConnector2 {
    /** The network refused or could not be configured. */
    public static final int ERROR_CONNECT = -1;
    /** The join was requested but the phone was not on the network before the wait ran out. */
    public static final int ERROR_TIMEOUT = -2;

    /**
     * Upper bound for awaiting a fresh scan; after it the last known results are used.
     */
    private static final int SCAN_TIMEOUT_SECONDS = 15;
    /**
     * Shared by the pre-Q join poll and the ensureWifi network request, 20 seconds for both.
     */
    private static final int JOIN_TIMEOUT_MILLIS = 20000;

    private Context context;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private WifiConnector connector;
    /**
     * Callback of the current ensureWifi request; null when none is registered, so releaseBinding
     * knows whether to unregister.
     */
    private ConnectivityManager.NetworkCallback bindCallback;
    /**
     * Keyed by formatted SSID; a missing key means no join outcome has been recorded yet.
     */
    private final Map<String, Boolean> resultStates = new HashMap<>();
    /**
     * Moves callback calls from the io thread or the system's network-callback thread onto the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WifiConnector2() {
    }

    public static WifiConnector2 getInstance() {
        // The holder class loads on the first call, so the single instance is created lazily and
        // only once.
        return InstanceHolder.INSTANCE;
    }

    public void start(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connector = new WifiConnector(this.context);
    }

    /**
     * Removes the double quotes the system puts around SSIDs.
     */
    public static String formatSsid(String ssid) {
        // The length check keeps a lone quote character as it is; a quoted Home becomes Home, and
        // an unquoted name passes through unchanged.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isWifiEnabled() {
        // Reads the singleton's wifiManager, which is null until start() has run.
        return getInstance().wifiManager.isWifiEnabled();
    }

    public static void openWifiSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Scan results as the system gives them. With refresh a new scan is started and its results
     * awaited (the last known ones are emitted if none come in time); without it the last known
     * results are emitted at once.
     */
    public Observable<List<ScanResult>> startScan(boolean refresh) {
        if (!refresh) {
            // The callable runs on subscription, so the results are read then, not when this
            // method is called.
            return Observable.fromCallable(() -> wifiManager.getScanResults());
        }
        Observable<List<ScanResult>> scan = Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The first broadcast after registering completes the stream.
                    emitter.onNext(wifiManager.getScanResults());
                    emitter.onComplete();
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            // Unregistering is tied to disposal, so completion, take(1), the timeout or an
            // unsubscribe all remove the receiver.
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
            // When the system refuses to start a scan, the last known results are emitted right
            // away instead of waiting for the timeout.
            if (!wifiManager.startScan()) {
                emitter.onNext(wifiManager.getScanResults());
                emitter.onComplete();
            }
        });
        return scan.take(1)
                .timeout(SCAN_TIMEOUT_SECONDS, TimeUnit.SECONDS, Observable.fromCallable(() -> wifiManager.getScanResults()));
    }

    /**
     * Scan results for a list: one entry per named network, the strongest signal first.
     */
    public Observable<List<ScanResult>> scan(boolean refresh) {
        return startScan(refresh).map(results -> {
            // Several access points can share one name, and only the one with the highest level is
            // kept: of -70 and -55 dBm, -55 stays.
            Map<String, ScanResult> bySsid = new HashMap<>();
            for (ScanResult result : results) {
                if (TextUtils.isEmpty(result.SSID)) continue;
                ScanResult known = bySsid.get(result.SSID);
                if (known == null || known.level < result.level) bySsid.put(result.SSID, result);
            }
            List<ScanResult> list = new ArrayList<>(bySsid.values());
            // Descending by level, so -55 comes before -70.
            Collections.sort(list, (a, b) -> b.level - a.level);
            return list;
        });
    }

    /**
     * Joins a network by name. The security type is taken from the last scan (open when the
     * network is not in it and no password is given). With doConnect a saved entry for the
     * network is used as it is.
     */
    public void connect(Context context, String ssid, String password, boolean doConnect, ConnectCallback callback) {
        // Default for when the scan does not list the network: no password means open, any
        // password means WPA.
        WifiConnector.WifiCipher cipher = TextUtils.isEmpty(password)
                ? WifiConnector.WifiCipher.WIFICIPHER_NOPASS : WifiConnector.WifiCipher.WIFICIPHER_WPA;
        for (ScanResult result : wifiManager.getScanResults()) {
            // The first scan entry whose formatted name matches decides the cipher, overriding the
            // default.
            if (ssid.equals(formatSsid(result.SSID))) {
                cipher = WifiConnector.getCipherType(result);
                break;
            }
        }
        connect(ssid, password, cipher, doConnect, false, callback);
    }

    public void connect(Context context, ScanResult result, String password, boolean doConnect, ConnectCallback callback) {
        connect(context, result, password, doConnect, false, callback);
    }

    /**
     * With strictEncryption an encrypted network saved by another app is not joined, as its saved
     * password may differ from the one given.
     */
    public void connect(Context context, ScanResult result, String password, boolean doConnect, boolean strictEncryption,
                        ConnectCallback callback) {
        connect(formatSsid(result.SSID), password, WifiConnector.getCipherType(result), doConnect, strictEncryption, callback);
    }

    /**
     * From Android Q apps cannot switch the phone's network, so a network request for this Wi-Fi
     * is made instead. Before Q the network is enabled and the phone watched until it is on it.
     */
    private void connect(String ssid, String password, WifiConnector.WifiCipher cipher, boolean doConnect,
                         boolean strictEncryption, ConnectCallback callback) {
        Logger.info("connect " + ssid + " cipher " + cipher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later the request result maps straight to 0 or ERROR_CONNECT. ERROR_TIMEOUT
            // never occurs on this path, and doConnect and strictEncryption are not used.
            connector.requestWifiNetwork(ssid, password, cipher,
                    connected -> deliver(callback, connected ? 0 : ERROR_CONNECT));
            return;
        }
        // The poll sleeps, so it runs on an RxJava io thread instead of the caller's.
        Schedulers.io().scheduleDirect(() -> {
            if (!connector.connectWifi(ssid, password, cipher, doConnect, strictEncryption)) {
                deliver(callback, ERROR_CONNECT);
                return;
            }
            // Polls every 500 ms for up to 20 seconds, about 40 checks. Success needs both the
            // matching SSID and a connected network.
            long end = System.currentTimeMillis() + JOIN_TIMEOUT_MILLIS;
            while (System.currentTimeMillis() < end) {
                // This context is the application context stored by start(), not the one passed to
                // the public connect methods.
                if (ssid.equals(NetworkUtils.getSsid(context)) && NetworkUtils.isNetworkAvailable(context)) {
                    deliver(callback, 0);
                    return;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt ends polling early and is reported as ERROR_TIMEOUT.
                    break;
                }
            }
            deliver(callback, ERROR_TIMEOUT);
        });
    }

    private void deliver(ConnectCallback callback, int code) {
        // Each outcome fires both paired methods in order: onSuccess then onConnect, or onFailure
        // then onDisConnect with the same code.
        mainHandler.post(() -> {
            if (code == 0) {
                callback.onSuccess();
                callback.onConnect();
            } else {
                callback.onFailure(code);
                callback.onDisConnect(code);
            }
        });
    }

    /**
     * Keeps the app's traffic on Wi-Fi even when that Wi-Fi (a device's access point) has no
     * internet; the callback gets 0 once bound, -1 when no Wi-Fi network is to be had.
     */
    public void ensureWifi(Activity activity, WifiCallback callback) {
        // The timed requestNetwork overload only exists from Android O, so older systems report
        // success at once without binding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callback.onResult(0);
            return;
        }
        // Drops any earlier binding and callback first, so only one request is active at a time.
        releaseBinding();
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        bindCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Binding the whole process sends its network traffic over this Wi-Fi until
                // releaseBinding clears it.
                connectivityManager.bindProcessToNetwork(network);
                mainHandler.post(() -> callback.onResult(0));
            }

            @Override
            public void onUnavailable() {
                mainHandler.post(() -> callback.onResult(-1));
            }
        };
        connectivityManager.requestNetwork(request, bindCallback, JOIN_TIMEOUT_MILLIS);
    }

    /**
     * Undoes ensureWifi and any network request made by connect, so the system picks the
     * network again.
     */
    public void restoreWifi(Activity activity) {
        connector.releaseNetworkCallback();
        releaseBinding();
    }

    private void releaseBinding() {
        if (bindCallback != null) {
            // Unregistering the callback also withdraws its network request.
            connectivityManager.unregisterNetworkCallback(bindCallback);
            bindCallback = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // bindProcessToNetwork exists from Android M; passing null clears the binding.
            connectivityManager.bindProcessToNetwork(null);
        }
    }

    /**
     * Whether the phone has saved settings for this network.
     */
    public boolean isExist(ScanResult result) {
        return connector.hasSavedNetwork(formatSsid(result.SSID));
    }

    /**
     * False only once a join with the saved settings was recorded as failed.
     */
    public boolean isConnectable(ScanResult result) {
        // A missing entry or true both count as connectable. After setResultState(result, false)
        // this returns false until a later true is recorded.
        return !Boolean.FALSE.equals(resultStates.get(formatSsid(result.SSID)));
    }

    public void setResultState(ScanResult result, boolean success) {
        // Overwrites any earlier outcome for the same name, and nothing here ever removes entries.
        resultStates.put(formatSsid(result.SSID), success);
    }

    /**
     * Outcome of a join; callers override the pair they use.
     */
    public abstract static class ConnectCallback {
        /**
         * All four methods are empty, so a subclass that overrides none simply ignores the
         * outcome.
         */
        public void onSuccess() {
        }

        public void onFailure(int code) {
        }

        public void onConnect() {
        }

        public void onDisConnect(int reason) {
        }
    }

    public interface WifiCallback {
        void onResult(int result);
    }

    private static class InstanceHolder {
        private static final WifiConnector2 INSTANCE = new WifiConnector2();
    }
}
