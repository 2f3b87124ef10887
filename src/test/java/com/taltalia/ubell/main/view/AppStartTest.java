/*
 * Three start tests over the splash and the tab activity, each setting up the process through
 * AppStart before building an activity. freshProcess keeps the real key, so building the splash
 * must throw, and the test walks the cause chain to find where. behindKey lets the tabs and the
 * update check run; idle sleeps real time for background replies and then advances the main looper
 * by the same span.
 */
package com.taltalia.ubell.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.update.UpdateManager;
import com.thomson.smartconnect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.cloud.CloudStandIn;
import standin.natives.ShadowAudioPlayerManager;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;
import standin.natives.ShadowWebrtcAudio;

/**
 * The app's start from its launcher activity (the App from the manifest), against the cloud
 * stand-in: the placeholder service key, the four tabs and the update offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvP2PV1Api.class,
        ShadowAudioPlayerManager.class, ShadowWebrtcAudio.class})
public class AppStartTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cloud = CloudStandIn.shared();
    }

    @Test
    public void plainStartStopsAtThePlaceholderServiceKey() throws Exception {
        AppStart.freshProcess();
        try {
            // The throw happens while the activity is set up.
            Robolectric.buildActivity(LoadingActivity.class).setup();
            fail("the start went past the placeholder service key");
        } catch (RuntimeException e) {
            Throwable cause = e;
            // Stops at the first IllegalArgumentException in the chain or at the root cause; if
            // there is none, the assertion below fails on the root.
            while (!(cause instanceof IllegalArgumentException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(cause instanceof IllegalArgumentException);
            // The top stack frame must be setServiceKey itself, so the throw came from that method
            // rather than from somewhere under it.
            assertEquals("setServiceKey", cause.getStackTrace()[0].getMethodName());
        }
    }

    /** The four tab buttons each show their own fragment and hide the others. */
    @Test
    public void theFourTabsSwitch() throws Exception {
        AppStart.behindKey();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle(100);
        // Paired by index with the array below: tapping button i must leave fragment i as the only
        // visible one.
        int[] buttons = {R.id.main_iv_callLog, R.id.main_iv_file, R.id.main_iv_me, R.id.main_iv_device};
        Class<?>[] shown = {MainMessageListFragment.class, MainFileFragment.class, MainMeFragment.class,
                MainDeviceListFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            tabs.findViewById(buttons[i]).performClick();
            idle(100);
            int visible = 0;
            for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    visible++;
                    assertEquals(shown[i], fragment.getClass());
                }
            }
            // Exactly one visible fragment means the other three are hidden, not just covered.
            assertEquals(1, visible);
        }
    }

    /** A newer version that the update server offers is shown once the tabs are up. */
    @Test
    public void anUpdateOfferedByTheServerIsShown() throws Exception {
        cloud.offerAppUpdate(2060, "6", "http://127.0.0.1/app.apk", "fixes", 0);
        // The update server setting, pointed at this machine.
        UpdateManager.getInstance().init(app, "127.0.0.1", cloud.updatePort(), 2060, "5");
        // Camera granted so the splash is not held by the permission request.
        shadowOf(app).grantPermissions(CAMERA);
        AppStart.behindKey();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // A second for the update check to be answered while only the splash is up.
        idle(1000);
        // The answer came while only the splash was up; the tabs, once open, show it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle(100);
        // The tabs, built after the answer came, show the queued offer as an alert dialog.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer != null && offer.isShowing());
        // The message is the text that was given with the offer.
        assertEquals("fixes", shadowOf(offer).getMessage().toString());
    }

    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
