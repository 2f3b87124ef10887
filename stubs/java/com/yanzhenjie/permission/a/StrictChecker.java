// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
package com.yanzhenjie.permission.a;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Strict check: the permission granted to this process and, where the permission has an app-op,
 * that op allowed for this app.
 */
public class StrictChecker implements PermissionChecker {

    @Override
    public boolean hasPermission(Context context, String permission) {
        // AndPermission's StrictChecker tries the guarded operation itself, such as opening the
        // camera; this one only reads the grant and app-op state the system reports.
        if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) return true;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps == null || appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
