// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Invisible activity that asks the system for permissions (or opens the app's settings page) and
 * calls the waiting listener back when the user has answered. It needs a manifest entry.
 */
public final class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_SETTING = "setting";
    private static final int CODE_PERMISSION = 1;
    private static final int CODE_SETTING = 2;

    private static RequestListener requestListener;
    private static Setting.Action settingListener;

    /** Called back when the system permission dialog returns. */
    public interface RequestListener {
        void onRequestCallback();
    }

    /** Asks the user for the permissions, then calls the listener back. */
    public static void requestPermission(Context context, String[] permissions, RequestListener listener) {
        requestListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        start(context, intent);
    }

    /** Opens the app's settings page, then calls the action back when the user returns. */
    static void setting(Context context, Setting.Action comeback) {
        settingListener = comeback;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_SETTING, true);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        if (getIntent().getBooleanExtra(KEY_SETTING, false)) {
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)), CODE_SETTING);
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onRequested();
        } else {
            requestPermissions(permissions, CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_PERMISSION) onRequested();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CODE_SETTING) return;
        Setting.Action listener = settingListener;
        settingListener = null;
        finish();
        if (listener != null) listener.onAction();
    }

    private void onRequested() {
        RequestListener listener = requestListener;
        requestListener = null;
        finish();
        if (listener != null) listener.onRequestCallback();
    }
}
