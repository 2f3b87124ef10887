package com.yanzhenjie.permission.d;

import com.yanzhenjie.permission.e_2;

import java.util.List;

/**
 * Handler of a permissions request.
 */
public interface e {

    /**
     * Permissions to be requested.
     *
     * @param permissions one or more permissions.
     */
    e a(String... permissions);

    /**
     * Rationale given before the permissions are requested.
     *
     * @param rationale the rationale.
     */
    e a(e_2<List<String>> rationale);

    /**
     * Action called back when all of the permissions are granted.
     *
     * @param action gets the granted permissions.
     */
    e a(com.yanzhenjie.permission.a_2<List<String>> action);

    /**
     * Action called back when any one permission is denied.
     *
     * @param action gets the denied permissions.
     */
    e b(com.yanzhenjie.permission.a_2<List<String>> action);

    /**
     * Starts the request.
     */
    void ai_();

}
