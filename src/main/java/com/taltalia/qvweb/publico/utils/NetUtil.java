/*
 * Turns the platform's connectivity broadcasts into calls of a CallBack that carry a single
 * connected flag.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the phone.
 */
public class NetUtil {

    public interface CallBack {
        void isAvailable(boolean isNetAvailable);
    }

    /**
     * Reports every connectivity change to the callback, with true while a network is connected.
     * The receiver stays registered on the application context for the life of the process.
     */
    public static void bindNetState(Context context, final CallBack callBack) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast rechecks the active network instead of reading the intent's
                // extras, so the flag shows the state at the time of delivery.
                callBack.isAvailable(isNetworkAvailable(context));
            }
        };
        // Each call registers one more receiver and none is ever unregistered, so calling this
        // twice reports every change twice.
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // Without a ConnectivityManager the network counts as unavailable.
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
