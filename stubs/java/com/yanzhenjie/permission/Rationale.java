// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
package com.yanzhenjie.permission;

import android.content.Context;

/** Rationale shown before the permissions are asked; it goes on or stops through the executor. */
public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
