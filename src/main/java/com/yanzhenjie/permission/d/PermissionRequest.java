package com.yanzhenjie.permission.d;

import com.yanzhenjie.permission.Rationale;

import java.util.List;

/**
 * Handler of a permissions request.
 */
public interface PermissionRequest {

    /**
     * Permissions to be requested.
     *
     * @param permissions one or more permissions.
     */
    PermissionRequest permission(String... permissions);

    /**
     * Rationale given before the permissions are requested.
     *
     * @param rationale the rationale.
     */
    PermissionRequest rationale(Rationale<List<String>> rationale);

    /**
     * Action called back when all of the permissions are granted.
     *
     * @param action gets the granted permissions.
     */
    PermissionRequest onGranted(com.yanzhenjie.permission.Action<List<String>> action);

    /**
     * Action called back when any one permission is denied.
     *
     * @param action gets the denied permissions.
     */
    PermissionRequest onDenied(com.yanzhenjie.permission.Action<List<String>> action);

    /**
     * Starts the request.
     */
    void start();

}
