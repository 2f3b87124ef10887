/*
 * Reports music-stream volume changes to a single listener. register() attaches a receiver for the
 * volume-changed broadcast. The receiver holds the monitor only weakly, ignores other streams,
 * reads the current volume from AudioManager and passes it on when it is not negative.
 * unregister() detaches the receiver and drops the listener, so calls should be paired on the same
 * Context.
 */
package com.taltalia.ubell.publico.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.taltalia.util.Logger;

import java.lang.ref.WeakReference;

public class VolumeMonitor {
    private Context context;
    private AudioManager audioManager;
    private VolumeMonitor.VolumeReceiver receiver;
    private VolumeMonitor.OnVolumeChangeListener listener;

    private boolean registered = false;

    public VolumeMonitor(Context mContext) {
        context = mContext;
        // Taken from the application context; when it is null, getVolume returns -1 and
        // getMaxVolume returns 15.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume(){
        return audioManager!=null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    public int getMaxVolume(){
        return audioManager!=null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 15;
    }

    public VolumeMonitor.OnVolumeChangeListener getListener() {
        return listener;
    }

    public void setListener(VolumeMonitor.OnVolumeChangeListener l) {
        listener = l;
    }

    public void register() {
        // A new receiver is created on each call, and only the latest one is kept for unregister.
        receiver = new VolumeMonitor.VolumeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        try {
            context.registerReceiver(receiver,intentFilter);
            // Set only after registration succeeds, so unregister does nothing if registration
            // threw.
            registered = true;
        }catch (Exception e){
            Logger.logThrowable(e);
        }
    }

    public void unregister() {
        if (registered) {
            try {
                // If this throws, registered stays true and the listener is kept.
                context.unregisterReceiver(receiver);
                listener = null;
                registered = false;
            }catch (Exception e){
                Logger.logThrowable(e);
            }
        }
    }

    private static class VolumeReceiver extends BroadcastReceiver {
        /**
         * The monitor can be collected while the receiver is still registered; onReceive then does
         * nothing.
         */
        private WeakReference<VolumeMonitor> monitorRef;

        public VolumeReceiver(VolumeMonitor monitor) {
            this.monitorRef = new WeakReference<>(monitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The stream-type extra defaults to -1, so a broadcast without it is ignored.
            if("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE",-1)
                == AudioManager.STREAM_MUSIC) {

                VolumeMonitor monitor = monitorRef.get();
                if(monitor != null) {
                    VolumeMonitor.OnVolumeChangeListener listener = monitor.getListener();
                    if(listener != null) {
                        // The volume is read fresh from AudioManager, not from the intent; a -1
                        // from a missing AudioManager is not reported.
                        int volume = monitor.getVolume();
                        if(volume >= 0) {
                            listener.onVolumeChanged(volume);
                        }
                    }
                }
            }
        }
    }

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int volume);
    }
}
