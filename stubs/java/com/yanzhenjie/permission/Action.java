// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
package com.yanzhenjie.permission;

/** Action called back with the granted or the denied permissions. */
public interface Action<T> {

    void onAction(T data);
}
