// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
// This factory has no caller-given name; it is written plain.
package com.yanzhenjie.permission.d;

import android.os.Build;

import com.yanzhenjie.permission.e.Source;

/** Picks the request for the running Android version. */
public final class Requests {

    private Requests() {
    }

    public static PermissionRequest of(Source source) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new MRequest(source) : new LRequest(source);
    }
}
