/*
 * Drives PermissionUtils.requestCameraPermission under Robolectric without a real system dialog.
 * setUp asks from a fresh activity and logs each callback into outcome. answer plays the user's
 * reply to the PermissionActivity that the request started. Each test then checks that exactly one
 * callback fired. Whether the system would still show a rationale is what tells a plain refusal
 * from a permanent one.
 */
package com.taltalia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilsTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Holds one entry per callback, so comparing its toString also fails when a second callback
     * fires or none does.
     */
    private final List<String> outcome = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtils.requestCameraPermission(host, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                outcome.add("granted");
            }

            @Override
            public void onDenied(List<String> permissions) {
                outcome.add("denied " + permissions);
            }

            @Override
            public void onNeverAskAgain(List<String> permissions) {
                outcome.add("never " + permissions);
            }
        });
    }

    /** Plays the system dialog: the asking activity is started, asks, and gets the answer. */
    private void answer(boolean grant, boolean rationale) {
        // Pops the activity that the request started, so answer works once per request; the next
        // line fails unless that activity is PermissionActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // Only the camera permission may have been asked for, and nothing else.
        assertArrayEquals(new String[]{CAMERA}, shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        // The grant is also recorded in the shadow application, so a later check of the actual
        // permission state matches the answer in the result array.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(CAMERA, rationale);
        asking.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{grant
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Runs main-looper work that is posted or delayed up to 100 ms, so the callbacks reach
        // outcome before the assertions read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void grantedByTheUserReachesOnGranted() {
        answer(true, false);
        assertEquals("[granted]", outcome.toString());
    }

    @Test
    public void refusedByTheUserReachesOnDenied() {
        answer(false, true);
        assertEquals("[denied [" + CAMERA + "]]", outcome.toString());
    }

    @Test
    public void refusedForGoodReachesOnNeverAskAgain() {
        answer(false, false);
        assertEquals("[never [" + CAMERA + "]]", outcome.toString());
    }
}
