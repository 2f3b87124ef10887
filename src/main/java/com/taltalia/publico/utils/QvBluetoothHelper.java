/*
 * scoStarted records whether this helper turned SCO on. Repeated start calls therefore do nothing,
 * and a stop only undoes what this helper started. One shared instance with a synchronized method
 * keeps that flag consistent.
 */
package com.taltalia.publico.utils;

import android.content.Context;
import android.media.AudioManager;

import com.taltalia.publico.common.SDKVariates;

/**
 * Routes talk-back capture through a Bluetooth headset while recording: SCO is started when
 * recording begins and stopped when it ends, if the phone offers SCO at all.
 */
public class QvBluetoothHelper {
    private boolean scoStarted;

    private QvBluetoothHelper() {
    }

    public static QvBluetoothHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void setRecordStatus(boolean recording) {
        Context context = SDKVariates.applicationContext;
        // Without an application context the call does nothing, and scoStarted keeps its value.
        if (context == null) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (recording) {
            // SCO is requested only when the phone supports SCO off a call, A2DP output is on, and
            // SCO was not already started here.
            if (!scoStarted && audioManager.isBluetoothScoAvailableOffCall() && audioManager.isBluetoothA2dpOn()) {
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                scoStarted = true;
            }
        } else if (scoStarted) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            scoStarted = false;
        }
    }

    private static class InstanceHolder {
        private static final QvBluetoothHelper INSTANCE = new QvBluetoothHelper();
    }
}
