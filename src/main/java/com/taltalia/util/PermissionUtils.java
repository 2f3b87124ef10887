/*
 * Wraps AndPermission requests for camera, storage and location. Every request goes through the
 * PermissionCallback overload, which sorts denials into plain refusals and permanent ones. The
 * simpler Callback overload turns any refusal into the settings dialog, whose texts come from the
 * resource ids stored by configureDialog. The dialog's resume button loops back into the same
 * request, so the user can be asked again and again until the permission is granted or the dialog
 * is cancelled.
 */
package com.taltalia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * Asks for the runtime permissions the app's features need, and builds the dialog shown when the
 * user refused them. configureDialog must run once (at start-up) before the dialog is built.
 */
public class PermissionUtils {
    /**
     * Resource ids for the dialog texts; they stay 0 until configureDialog runs.
     */
    private static int titleRes;
    private static int messageRes;
    private static int resumeRes;
    private static int cancelRes;
    private static int settingRes;

    public static void configureDialog(int title, int message, int resume, int cancel, int setting) {
        titleRes = title;
        messageRes = message;
        resumeRes = resume;
        cancelRes = cancel;
        settingRes = setting;
    }

    /**
     * Camera callers get the full PermissionCallback, so they handle refusals themselves and no
     * dialog is shown.
     */
    public static void requestCameraPermission(Context context, PermissionCallback callback) {
        request(context, callback, Manifest.permission.CAMERA);
    }

    public static void requestStoragePermission(Context context, Callback callback) {
        // Read and write storage are requested together, and onGranted fires only once both are
        // granted.
        request(context, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Location is what the system asks for before it tells an app the Wi-Fi name.
     */
    public static void requestLocationPermission(Context context, Callback callback) {
        request(context, callback, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * A denial tells apart a plain refusal from "don't ask again", where only the settings page
     * can still grant the permission.
     */
    private static void request(Context context, PermissionCallback callback, String... permissions) {
        AndPermission.with(context)
                .permission(permissions)
                .onGranted(granted -> callback.onGranted())
                .onDenied(denied -> {
                    if (AndPermission.hasAlwaysDeniedPermission(context, denied)) {
                        callback.onNeverAskAgain(denied);
                    } else {
                        callback.onDenied(denied);
                    }
                })
                .start();
    }

    /**
     * Runs the action once granted; on a refusal the settings dialog is offered (from an
     * activity), whose resume button asks again.
     */
    private static void request(Context context, Callback callback, String... permissions) {
        // Overload resolution picks the PermissionCallback version here, because the anonymous
        // class implements that interface.
        request(context, new PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied(List<String> denied) {
                onRefused();
            }

            @Override
            public void onNeverAskAgain(List<String> denied) {
                onRefused();
            }

            private void onRefused() {
                // With a non-activity context a refusal is dropped: no dialog is shown, and
                // Callback has no method to report it.
                if (context instanceof Activity) {
                    // Retry re-enters this same method with the same callback and permissions, so
                    // each new refusal shows the dialog again.
                    createSettingsDialog((Activity) context, () -> request(context, callback, permissions));
                }
            }
        }, permissions);
    }

    /**
     * Shows and returns the dialog: resume runs retry (asks again), setting opens the app's
     * system settings page, cancel only closes the dialog.
     */
    public static AlertDialog createSettingsDialog(Activity activity, Setting.Action retry) {
        return new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(resumeRes, (dialog, which) -> retry.onAction())
                .setNeutralButton(settingRes, (dialog, which) -> AndPermission.setting(activity).start())
                .setNegativeButton(cancelRes, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public interface Callback {
        void onGranted();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> permissions);

        void onNeverAskAgain(List<String> permissions);
    }
}
