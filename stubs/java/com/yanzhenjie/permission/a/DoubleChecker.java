// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
package com.yanzhenjie.permission.a;

import android.content.Context;

/** Double check, used after asking: both the standard and the strict check must pass. */
public class DoubleChecker implements PermissionChecker {

    private static final PermissionChecker STANDARD = new StandardChecker();
    private static final PermissionChecker STRICT = new StrictChecker();

    @Override
    public boolean hasPermission(Context context, String permission) {
        return STANDARD.hasPermission(context, permission) && STRICT.hasPermission(context, permission);
    }
}
