/*
 * Drives the sound set-up from the add-type screen, through the router and voice screens, to
 * binding. It runs against the shared CloudStandIn and a CameraStandIn that starts unprovisioned.
 * The router helper builds each screen from the intent the previous screen started. follow is the
 * single hop between screens: it waits for a started activity, checks its class and builds it from
 * that intent. One test stops at the router screen's password check; the other runs on to
 * MainTabActivity and checks what the camera received and what the app cached.
 */
package com.taltalia.ubell.device.add.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.taltalia.ubell.publico.device.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.device.AppStart;
import com.thomson.smartconnect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;

/**
 * The home Wi-Fi is played to a new camera as sound; the camera joins it and the device is
 * bound once it comes online.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvP2PV1Api.class})
public class DAVoiceSetActivityTest {
    // Taken from CloudStandIn.shared before each test; the sound test registers its camera here so
    // the bind step can find it.
    private CloudStandIn cloud;

    @Before
    public void start() throws Exception {
        // Both camera ports are set before each test, so they are in place before the sound test
        // starts its camera.
        System.setProperty("standin.camera.cgiPort", "0");
        System.setProperty("standin.camera.streamPort", "0");
        cloud = CloudStandIn.shared();
        AppStart.connected();
    }

    // The wait uses peek, so the check does not consume the start; getNextStartedActivity then
    // takes it off the queue, so a second follow from the same activity sees the next start and
    // not this one. A class mismatch fails the assertion before any activity is built.
    private static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** From the add-type screen's sound button to the router screen, with the network typed in. */
    private static DARouterInfoActivity router(String uid, String password) throws InterruptedException {
        // As the QR label's introduce screen hands it on.
        DeviceAddInfo info = new DeviceAddInfo();
        // The auth code is the same "sound-pass" that the sound test's camera is started with.
        info.setUid(uid);
        info.setAuthCode("sound-pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DAAddTypeActivity.class).putExtra("device_add_info", info);
        DAAddTypeActivity type = Robolectric.buildActivity(DAAddTypeActivity.class, intent).setup().get();
        // This click makes the add-type screen start the router screen that follow picks up.
        type.findViewById(R.id.bt_add_voice).performClick();
        DARouterInfoActivity router = follow(type, DARouterInfoActivity.class);
        ((EditText) router.findViewById(R.id.et_wifi_name)).setText("home-network");
        ((EditText) router.findViewById(R.id.et_password)).setText(password);
        // Next is clicked here, so on the returned router a caller finds either a refusal toast or
        // a started activity.
        router.findViewById(R.id.bt_next).performClick();
        return router;
    }

    /** A Wi-Fi password under 8 characters is refused on the router screen. */
    @Test
    public void shortWifiPasswordIsRefused() throws Exception {
        DARouterInfoActivity router = router("G0060SND0002", "short");
        // Idling the main looper runs the posted work, so the toast is shown before it is read.
        // For example, "short" has 5 characters, under the 8 in the test's name, so the hint toast
        // appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(router.getString(R.string.key_password_too_short_hint), ShadowToast.getTextOfLatestToast());
        // Null means the router started nothing, so the flow stayed on this screen.
        assertNull(shadowOf(router).getNextStartedActivity());
    }

    @Test
    public void soundSetUpEndsWithTheDeviceOnlineAndBound() throws Exception {
        CameraStandIn camera = CameraStandIn.start("G0060SND0001", "sound-pass").unprovisioned();
        // Registering the camera's uid and password hash with the cloud is what lets the bind at
        // the end succeed for a device the account does not yet hold.
        cloud.addDevice(camera.getUid(), "PT", "IPC", 1, camera.getPasswordHash());
        DARouterInfoActivity router = router(camera.getUid(), "home-pass-123");
        DAVoiceSetActivity voice = follow(router, DAVoiceSetActivity.class);

        // The device came online: the app leaves for the bind screen of a device it does not hold.
        DADeviceBindActivity bind = follow(voice, DADeviceBindActivity.class);
        // The SSID and password typed on the router screen must have reached the camera through
        // the sound step.
        assertEquals("home-network", camera.wifiSsid());
        assertEquals("home-pass-123", camera.wifiPassword());
        // Toasts are cleared first, so the wait below only ends on a toast shown after confirm.
        ShadowToast.reset();
        bind.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(bind.getString(R.string.key_config_success), ShadowToast.getTextOfLatestToast());
        follow(bind, MainTabActivity.class);
        // The bound device is held in DeviceCache under the name Device1.
        assertEquals("Device1", DeviceCache.findDevice(camera.getUid()).getDeviceName());
        assertTrue(OnlineStatusManager.getInstance().isOnline(camera.getUid()));
        camera.stop();
    }
}
