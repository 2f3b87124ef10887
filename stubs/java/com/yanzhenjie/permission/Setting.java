// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
package com.yanzhenjie.permission;

/** Opens the app's system settings page and calls the action back when the user returns. */
public interface Setting {

    /** Action run when the user comes back from the settings page. */
    interface Action {
        void onAction();
    }

    Setting onComeback(Action comeback);

    void start();
}
