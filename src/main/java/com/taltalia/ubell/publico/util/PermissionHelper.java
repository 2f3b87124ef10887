/*
 * When the camera permission is missing, check attaches a UI-less RequestFragment to the activity
 * and asks for the permission through it. The fragment turns the result into a Callback.onGranted
 * call and then removes itself.
 */
package com.taltalia.ubell.publico.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Checks the camera permission that the QR scanner needs, asking for it when it is missing.
 */
public class PermissionHelper {
    private static final String TAG = "publico_permission";

    /**
     * Calls back at once when granted. Otherwise asks through a headless fragment of the activity
     * and calls back only if the user grants it.
     */
    public static void check(Context context, Callback callback) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        // Other contexts get neither a request nor a callback.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment before the next line runs; Fragment.requestPermissions
        // throws on a fragment that isn't attached yet.
        manager.beginTransaction().add(fragment, TAG).commitNow();
        // The request code is not checked when the result arrives.
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
    }

    public abstract static class Callback {
        protected final Context context;

        public Callback(Context context) {
            this.context = context;
        }

        public abstract void onGranted();
    }

    public static class RequestFragment extends Fragment {
        /**
         * Set only by check; a fragment rebuilt by the system has none, hence the null test below.
         */
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, as when the request is interrupted, counts as denied;
            // otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (getFragmentManager() != null) {
                // Removed on grant and denial alike; the state-loss variant lets the removal run
                // after the activity has saved its state.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (granted && callback != null) {
                callback.onGranted();
            }
        }
    }
}
