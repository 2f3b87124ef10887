/*
 * Permission request that never shows a prompt. start() checks each requested permission once with
 * a strict checker against the source's context. It then calls either the granted action with all
 * permissions or the denied action with the missing ones. The builder methods only store state, so
 * they must all run before start().
 */
package com.yanzhenjie.permission.d;

import com.yanzhenjie.permission.a.PermissionChecker;
import com.yanzhenjie.permission.a.StrictChecker;
import com.yanzhenjie.permission.Rationale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Request that only checks the permissions, without asking the user.
 */
class LRequest implements PermissionRequest {

    /**
     * One checker instance shared by every LRequest.
     */
    private static final PermissionChecker STRICT_CHECKER = new StrictChecker();

    private com.yanzhenjie.permission.e.Source source;
    private com.yanzhenjie.permission.Action<List<String>> granted;
    private com.yanzhenjie.permission.Action<List<String>> denied;
    private String[] permissions;

    /**
     * The source supplies the context for every check.
     */
    LRequest(com.yanzhenjie.permission.e.Source source) {
        this.source = source;
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        // Must be set before start(), because a null array makes the check loop throw
        // NullPointerException.
        this.permissions = permissions;
        return this;
    }

    @Override
    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        // The rationale is dropped, since this request never asks the user.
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
        // With no actions set, the outcome is still computed but nobody is notified.
        List<String> deniedPermissions = getDeniedPermissions(source, permissions);
        // An empty permission array gives an empty denied list, so it counts as granted.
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
            // A fixed-size list backed by permissions: add or remove throws
            // UnsupportedOperationException, and set writes through to permissions.
            List<String> grantedPermissions = Arrays.asList(permissions);
            // If denied is null, an exception from the granted action is swallowed without any
            // log.
            try {
                granted.onAction(grantedPermissions);
            } catch (Exception exception) {
                if (denied != null) {
                    denied.onAction(grantedPermissions);
                }
            }
        }
    }

    /**
     * Notifies the denied action.
     */
    private void callbackFailed(List<String> deniedPermissions) {
        // The list handed over is a fresh ArrayList, so the action may change it freely.
        if (denied != null) {
            denied.onAction(deniedPermissions);
        }
    }

    /**
     * Returns the permissions the checker reports as not granted.
     */
    private static List<String> getDeniedPermissions(com.yanzhenjie.permission.e.Source source, String... permissions) {
        // Keeps the request order, and a permission listed twice is reported twice.
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!STRICT_CHECKER.hasPermission(source.getContext(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

}
