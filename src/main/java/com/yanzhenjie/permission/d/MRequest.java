/*
 * Full request flow for runtime permissions. start() finds the missing permissions with
 * STANDARD_CHECKER and may route them through the rationale. execute() then asks for them through
 * PermissionActivity, with this object as listener. onRequestCallback() waits 100 ms, and
 * dispatchCallback() re-checks every requested permission with DOUBLE_CHECKER before calling the
 * granted or denied action. State carries over between these steps, so start() must come first.
 */
package com.yanzhenjie.permission.d;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.a.DoubleChecker;
import com.yanzhenjie.permission.a.PermissionChecker;
import com.yanzhenjie.permission.a.StandardChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Request that asks the user for the denied permissions.</p>
 */
class MRequest implements PermissionActivity.RequestListener, PermissionRequest, RequestExecutor {

    /**
     * The checkers and the executor are static and shared by every request instance.
     */
    private static final com.yanzhenjie.permission.f.MainExecutor EXECUTOR;
    private static final PermissionChecker STANDARD_CHECKER;
    private static final PermissionChecker DOUBLE_CHECKER;

    static {
        EXECUTOR = new com.yanzhenjie.permission.f.MainExecutor();
        STANDARD_CHECKER = new StandardChecker();
        DOUBLE_CHECKER = new DoubleChecker();
    }

    private com.yanzhenjie.permission.e.Source source;
    private String[] permissions;
    /**
     * Filled by start() and read by execute(); it stays null until start() runs.
     */
    private String[] deniedPermissions;
    // by default the request goes on without showing a rationale
    private Rationale<List<String>> rationale = new Rationale<List<String>>() {
        @Override
        public void showRationale(Context context, List<String> permissions, RequestExecutor requestControl) {
            // Continuing at once means the default goes straight to asking, so a rationale step
            // only appears when one is set.
            requestControl.execute();
        }
    };
    private com.yanzhenjie.permission.Action<List<String>> granted;
    private com.yanzhenjie.permission.Action<List<String>> denied;

    /**
     * The source supplies the context for the checks and for PermissionActivity.
     */
    MRequest(com.yanzhenjie.permission.e.Source source) {
        this.source = source;
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        // Must be set before start(), because a null array makes the checks throw
        // NullPointerException.
        this.permissions = permissions;
        return this;
    }

    @Override
    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        // A null rationale throws once start() reaches a permission that needs one.
        this.rationale = rationale;
        return this;
    }

    @Override
    public PermissionRequest onGranted(com.yanzhenjie.permission.Action<List<String>> action) {
        this.granted = action;
        return this;
    }

    @Override
    public PermissionRequest onDenied(com.yanzhenjie.permission.Action<List<String>> action) {
        this.denied = action;
        return this;
    }

    @Override
    public void start() {
        List<String> deniedPermissions = getDeniedPermissions(STANDARD_CHECKER, source, permissions);
        // Only the denied permissions go into deniedPermissions and are asked for. permissions
        // keeps the full list for the final check and the granted callback.
        this.deniedPermissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);

        if (this.deniedPermissions.length > 0) {
            // Only denied permissions that the source says need a rationale are passed on; if
            // there are none, the request goes straight to asking.
            List<String> rationalePermissions = getRationalePermissions(source, this.deniedPermissions);
            if (rationalePermissions.size() > 0) {
                // The rationale gets this object as its control. It can go on through execute(),
                // which asks for deniedPermissions, or through cancel(), which skips asking.
                rationale.showRationale(source.getContext(), rationalePermissions, this);
            } else {
                execute();
            }
        } else {
            // Even with nothing denied, the outcome still comes from dispatchCallback(), so the
            // final result always rests on DOUBLE_CHECKER rather than STANDARD_CHECKER.
            dispatchCallback();
        }
    }

    @Override
    public void execute() {
        // Hands over deniedPermissions, not permissions, together with this object.
        PermissionActivity.requestPermission(source.getContext(), deniedPermissions, this);
    }

    @Override
    public void cancel() {
        // Skips asking, so permissions that are still missing are reported as denied.
        dispatchCallback();
    }

    /**
     * Checks the permissions again after a 100 ms delay.
     */
    @Override
    public void onRequestCallback() {
        // The re-check is posted through EXECUTOR rather than run inside the listener call.
        EXECUTOR.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchCallback();
            }
        }, 100L);
    }

    /**
     * Checks the permissions again and notifies the result.
     */
    private void dispatchCallback() {
        // Checks all of permissions again, so permissions granted before the request count as well.
        List<String> deniedPermissions = getDeniedPermissions(DOUBLE_CHECKER, source, permissions);
        // Example: for CAMERA and RECORD_AUDIO with only CAMERA allowed, the denied action gets
        // [RECORD_AUDIO].
        if (deniedPermissions.isEmpty()) {
            callbackSucceed();
        } else {
            callbackFailed(deniedPermissions);
        }
    }

    /**
     * Notifies the granted action; if it throws, the denied action gets the permissions.
     */
    private void callbackSucceed() {
        if (granted != null) {
            // Arrays.asList wraps this.permissions, so the list is fixed-size and writes through
            // to the array.
            List<String> grantedPermissions = Arrays.asList(this.permissions);
            try {
                granted.onAction(grantedPermissions);
            } catch (Exception exception) {
                // The denied action then gets the full list of requested permissions, not a list
                // of denied ones.
                Log.e("AndPermission", "Please check the onGranted() method body for bugs.", exception);
                if (this.denied != null) {
                    this.denied.onAction(grantedPermissions);
                }
            }
        }
    }

    /**
     * Notifies the denied action.
     */
    private void callbackFailed(List<String> deniedPermissions) {
        // With no denied action set, a refusal goes unreported.
        if (this.denied != null) {
            this.denied.onAction(deniedPermissions);
        }
    }

    /**
     * Returns the permissions the checker reports as not granted.
     */
    private static List<String> getDeniedPermissions(PermissionChecker checker, com.yanzhenjie.permission.e.Source source, String... permissions) {
        // Keeps request order; capacity 1 only sets the starting size, and the list grows as
        // needed.
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            // The checker passed in decides: STANDARD_CHECKER in start(), DOUBLE_CHECKER in
            // dispatchCallback().
            if (!checker.hasPermission(source.getContext(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * Returns the permissions that are handed to the rationale.
     */
    private static List<String> getRationalePermissions(com.yanzhenjie.permission.e.Source source, String... permissions) {
        List<String> rationaleList = new ArrayList<>(1);
        for (String permission : permissions) {
            // The source decides, permission by permission, whether a rationale applies.
            if (source.isShowRationalePermission(permission)) {
                rationaleList.add(permission);
            }
        }
        return rationaleList;
    }

}
