// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
package com.yanzhenjie.permission.a;

import android.content.Context;

/** Tells whether a permission is granted. */
public interface PermissionChecker {

    boolean hasPermission(Context context, String permission);
}
