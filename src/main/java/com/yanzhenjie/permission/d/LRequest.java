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

    private static final PermissionChecker a = new StrictChecker();

    private com.yanzhenjie.permission.e.Source b;
    private com.yanzhenjie.permission.Action<List<String>> d;
    private com.yanzhenjie.permission.Action<List<String>> e;
    private String[] c;

    LRequest(com.yanzhenjie.permission.e.Source source) {
        this.b = source;
    }

    @Override
    public PermissionRequest a(String... permissions) {
        // Must be set before ai_(), because a null array makes the check loop throw
        // NullPointerException.
        this.c = permissions;
        return this;
    }

    @Override
    public PermissionRequest a(Rationale<List<String>> rationale) {
        // The rationale is dropped, since this request never asks the user.
        return this;
    }

    @Override
    public PermissionRequest a(com.yanzhenjie.permission.Action<List<String>> action) {
        this.d = action;
        return this;
    }

    @Override
    public PermissionRequest b(com.yanzhenjie.permission.Action<List<String>> action) {
        this.e = action;
        return this;
    }

    @Override
    public void ai_() {
        // With no actions set, the outcome is still computed but nobody is notified.
        List<String> deniedPermissions = a(b, c);
        if (deniedPermissions.isEmpty()) {
            b();
        } else {
            a(deniedPermissions);
        }
    }

    /**
     * Notifies the granted action; if it throws, the denied action gets the permissions.
     */
    private void b() {
        if (d != null) {
            // A fixed-size list backed by c: add or remove throws UnsupportedOperationException,
            // and set writes through to c.
            List<String> grantedPermissions = Arrays.asList(c);
            try {
                d.a(grantedPermissions);
            } catch (Exception exception) {
                if (e != null) {
                    e.a(grantedPermissions);
                }
            }
        }
    }

    /**
     * Notifies the denied action.
     */
    private void a(List<String> deniedPermissions) {
        if (e != null) {
            e.a(deniedPermissions);
        }
    }

    /**
     * Returns the permissions the checker reports as not granted.
     */
    private static List<String> a(com.yanzhenjie.permission.e.Source source, String... permissions) {
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!a.a(source.a(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

}
