package com.taltalia.ubell.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.entity.eventBus.MessageLoginState;
import com.yanzhenjie.permission.PermissionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.CloudStandIn;
import standin.natives.ShadowAudioPlayerManager;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;
import standin.natives.ShadowWebrtcAudio;

/**
 * The app's start from its launcher activity (the App from the manifest) behind the service key,
 * against the cloud stand-in: the SDK's bootstrap and no-account sign-in, and the camera permission
 * hand-off to the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvP2PV1Api.class,
        ShadowAudioPlayerManager.class, ShadowWebrtcAudio.class})
public class AppStartSignInTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private Application app;
    private final Logins logins = new Logins();

    public static class Logins {
        /**
         * A copy-on-write list, so adds from the posting thread and reads from the test thread do
         * not interfere.
         */
        final List<Boolean> states = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onLogin(MessageLoginState state) {
            // One entry per posted state, so "[true]" below means exactly one post and that it was
            // a signed-in one.
            states.add(state.isLogin());
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CloudStandIn.shared();
        EventBus.getDefault().register(logins);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(logins);
    }

    /** The SDK starts, signs in without an account, and the splash hands over to the tabs. */
    @Test
    public void noAccountSignInHandsTheSplashToTheTabs() throws Exception {
        // Granted up front so the splash has nothing to ask and goes straight on to sign-in and
        // the tabs.
        shadowOf(app).grantPermissions(CAMERA);
        AppStart.behindKey();
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Well before the splash's own 10 s fallback.
        Intent next = waitForNextActivity(splash, 7000);
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one login event, and it was a sign-in.
        assertEquals("[true]", logins.states.toString());
        assertTrue(splash.isFinishing());
    }

    /**
     * The splash asks for the camera first; a refusal offers the settings dialog and the splash
     * waits, signed in or not; resume asks again, and a grant goes on to the tabs.
     */
    @Test
    public void aRefusedCameraHoldsTheSplashUntilGranted() throws Exception {
        // No grant here, so the splash's first step is the permission request that answer
        // consumes.
        AppStart.behindKey();
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        answer(splash, false);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof AlertDialog && settings.isShowing());
        // Up to 100 rounds of 50 ms, about 5 s, until the first login state arrives.
        for (int i = 0; i < 100 && logins.states.isEmpty(); i++) {
            idle(50);
        }
        assertEquals("[true]", logins.states.toString());
        // Signed in, yet still no next activity while the camera is refused.
        assertNull(shadowOf(splash).getNextStartedActivity());

        ((AlertDialog) settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        // The next started activity must be the second permission request, which is now granted.
        answer(splash, true);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Plays the system's permission dialog for the splash's request. */
    private void answer(Activity host, boolean grant) throws InterruptedException {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the splash's intent, as the system would start it.
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // The system's own request, which the test answers below.
        assertNotNull(shadowOf(asking).getNextStartedActivity());
        if (grant) {
            // The grant must be in place before the result is delivered, in case the result
            // handler checks the permission itself.
            shadowOf(app).grantPermissions(CAMERA);
        }
        // Set before the result is delivered, so a permission check made while handling it reads a
        // rationale as shown.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // Hands the answer straight to the activity, in place of the system's dialog.
        asking.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{grant
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Lets the splash react to the answer before the caller inspects it.
        idle(150);
    }

    private static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        // Each round sleeps 50 ms and advances the looper by 100 ms, so a 7000 ms budget is 140
        // rounds: about 7 s of sleep and 14 s of looper time.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        // Null when nothing was started in the budget; the caller's assertNotNull turns that into
        // a failure.
        return null;
    }

    // Sleeps real time so background threads can post their answers, then runs the looper over the
    // same span so delayed messages fire.
    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
