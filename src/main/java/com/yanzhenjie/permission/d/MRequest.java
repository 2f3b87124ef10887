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

    private static final com.yanzhenjie.permission.f.MainExecutor a;
    private static final PermissionChecker b;
    private static final PermissionChecker c_3;

    static {
        a = new com.yanzhenjie.permission.f.MainExecutor();
        b = new StandardChecker();
        c_3 = new DoubleChecker();
    }

    private com.yanzhenjie.permission.e.Source d;
    private String[] e;
    private String[] i;
    // by default the request goes on without showing a rationale
    private Rationale<List<String>> f = new Rationale<List<String>>() {
        @Override
        public void a(Context context, List<String> permissions, RequestExecutor requestControl) {
            requestControl.b();
        }
    };
    private com.yanzhenjie.permission.Action<List<String>> g;
    private com.yanzhenjie.permission.Action<List<String>> h;

    MRequest(com.yanzhenjie.permission.e.Source source) {
        this.d = source;
    }

    @Override
    public PermissionRequest a(String... permissions) {
        // Must be set before ai_(), because a null array makes the checks throw
        // NullPointerException.
        this.e = permissions;
        return this;
    }

    @Override
    public PermissionRequest a(Rationale<List<String>> rationale) {
        this.f = rationale;
        return this;
    }

    @Override
    public PermissionRequest a(com.yanzhenjie.permission.Action<List<String>> action) {
        this.g = action;
        return this;
    }

    @Override
    public PermissionRequest b(com.yanzhenjie.permission.Action<List<String>> action) {
        this.h = action;
        return this;
    }

    @Override
    public void ai_() {
        List<String> deniedPermissions = a(b, d, e);
        // Only the denied permissions go into i and are asked for. e keeps the full list for the
        // final check and the granted callback.
        this.i = deniedPermissions.toArray(new String[deniedPermissions.size()]);

        if (this.i.length > 0) {
            List<String> rationalePermissions = a(d, this.i);
            if (rationalePermissions.size() > 0) {
                // The rationale gets this object as its control. It can go on through b(), which
                // asks for i, or through c(), which skips asking.
                f.a(d.a(), rationalePermissions, this);
            } else {
                b();
            }
        } else {
            // Even with nothing denied, the outcome still comes from d(), so the final result
            // always rests on c_3 rather than b.
            d();
        }
    }

    @Override
    public void b() {
        // Hands over i, not e, together with this object.
        PermissionActivity.a(d.a(), i, this);
    }

    @Override
    public void c() {
        // Skips asking, so permissions that are still missing are reported as denied.
        d();
    }

    /**
     * Checks the permissions again after a 100 ms delay.
     */
    @Override
    public void a() {
        a.a(new Runnable() {
            @Override
            public void run() {
                d();
            }
        }, 100L);
    }

    /**
     * Checks the permissions again and notifies the result.
     */
    private void d() {
        // Checks all of e again, so permissions granted before the request count as well.
        List<String> deniedPermissions = a(c_3, d, e);
        if (deniedPermissions.isEmpty()) {
            e();
        } else {
            a(deniedPermissions);
        }
    }

    /**
     * Notifies the granted action; if it throws, the denied action gets the permissions.
     */
    private void e() {
        if (g != null) {
            List<String> grantedPermissions = Arrays.asList(this.e);
            try {
                g.a(grantedPermissions);
            } catch (Exception exception) {
                // The denied action then gets the full list of requested permissions, not a list
                // of denied ones.
                Log.e("AndPermission", "Please check the onGranted() method body for bugs.", exception);
                if (this.h != null) {
                    this.h.a(grantedPermissions);
                }
            }
        }
    }

    /**
     * Notifies the denied action.
     */
    private void a(List<String> deniedPermissions) {
        if (this.h != null) {
            this.h.a(deniedPermissions);
        }
    }

    /**
     * Returns the permissions the checker reports as not granted.
     */
    private static List<String> a(PermissionChecker checker, com.yanzhenjie.permission.e.Source source, String... permissions) {
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!checker.a(source.a(), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * Returns the permissions that are handed to the rationale.
     */
    private static List<String> a(com.yanzhenjie.permission.e.Source source, String... permissions) {
        List<String> rationaleList = new ArrayList<>(1);
        for (String permission : permissions) {
            if (source.a(permission)) {
                rationaleList.add(permission);
            }
        }
        return rationaleList;
    }

}
