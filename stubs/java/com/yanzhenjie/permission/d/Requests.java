// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
// This factory has no caller-given name; it is written plain.
package com.yanzhenjie.permission.d;

import android.os.Build;

import com.yanzhenjie.permission.e.b_2;

/** Picks the request for the running Android version. */
public final class Requests {

    private Requests() {
    }

    public static e of(b_2 source) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new c(source) : new a_2(source);
    }
}
