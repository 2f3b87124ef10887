// Replacement for AndPermission (com.yanzhenjie.permission), which no registry here serves; written
// from the callers in this app (com/yanzhenjie/permission/d/*), under the names they use, asking
// Android's runtime permissions for real.
package com.yanzhenjie.permission;

/** Control handed to a rationale: execute() asks for the permissions, cancel() skips asking. */
public interface RequestExecutor {

    void execute();

    void cancel();
}
