// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
// The entry points below have no caller-given names; they are written plain.
package com.yanzhenjie.permission;

import android.content.Context;

import com.yanzhenjie.permission.d.Requests;
import com.yanzhenjie.permission.e.Source;

import java.util.List;

/** Entry point: permission requests, the settings page, and the "never ask again" test. */
public final class AndPermission {

    private AndPermission() {
    }

    /** A request that asks the user on Android 6 and later, and only checks below. */
    public static com.yanzhenjie.permission.d.PermissionRequest with(Context context) {
        return Requests.of(new Source(context));
    }

    /** Opens the app's settings page; the action runs when the user comes back. */
    public static Setting setting(Context context) {
        return new SettingPage(context);
    }

    /**
     * True when any of the denied permissions may no longer be asked for, because the system
     * shows no rationale for it (the user chose "don't ask again").
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Source source = new Source(context);
        for (String permission : deniedPermissions) {
            if (!source.isShowRationalePermission(permission)) return true;
        }
        return false;
    }

    private static final class SettingPage implements Setting {
        private final Context context;
        private Setting.Action comeback;

        SettingPage(Context context) {
            this.context = context;
        }

        @Override
        public Setting onComeback(Setting.Action comeback) {
            this.comeback = comeback;
            return this;
        }

        @Override
        public void start() {
            PermissionActivity.setting(context, comeback);
        }
    }
}
