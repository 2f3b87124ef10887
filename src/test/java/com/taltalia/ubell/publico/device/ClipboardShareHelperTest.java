/*
 * Starts the app behind the key, puts text on the clipboard, builds MainTabActivity up to resume,
 * and reads the first activity it started. Share text carrying DeviceId G0060AB12CD with OemId
 * G0060 must open DADeviceBindActivity with that DeviceId as the uid and bind type 1. Text whose
 * OemId is H0001 must start nothing.
 */
package com.taltalia.ubell.publico.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.main.view.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.cloud.CloudStandIn;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;

/**
 * A device share copied to the clipboard is taken up when the main tabs come to the front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvP2PV1Api.class})
public class ClipboardShareHelperTest {

    @Before
    public void start() throws Exception {
        CloudStandIn.shared();
        AppStart.behindKey();
    }

    private Intent resumeMainTabsWithClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is set before the activity is built, since the text is taken up when the
        // tabs come to the front.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        // setup runs the activity through create, start and resume.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Runs the work posted during resume, which includes starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing was started.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void shareTextOpensBindScreenWithItsUid() {
        Intent next = resumeMainTabsWithClipboard("Join my camera https://share.example/s?DeviceId=G0060AB12CD&OemId=G0060&OwnerId=42");
        assertEquals(DADeviceBindActivity.class.getName(), next.getComponent().getClassName());
        // The share's DeviceId arrives as the uid of the parcelable under "device_add_info".
        DeviceAddInfo info = next.getParcelableExtra("device_add_info");
        assertEquals("G0060AB12CD", info.getUid());
        // The default of -1 makes a missing extra fail the assert.
        assertEquals(1, next.getIntExtra("intent_device_bind_type", -1));
    }

    @Test
    public void shareFromAnotherOemIsIgnored() {
        // Same link shape, but with OemId H0001, so no activity is started and the result is null.
        assertNull(resumeMainTabsWithClipboard("https://share.example/s?DeviceId=X1&OemId=H0001&OwnerId=42"));
    }
}
