package com.taltalia.ubell.publico.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.cloud.AppCloud;
import standin.cloud.CloudStandIn;

/**
 * UpdateManager against the cloud stand-in's update server: nothing is shown until a newer
 * version of this app id is offered there, and then the offer's text is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateManagerCloudTest {
    private final CloudStandIn cloud = CloudStandIn.shared();

    @After
    public void tearDown() {
        cloud.offerAppUpdate(2060, "5", "", "", 0);
    }

    @Test
    public void versionOfferedAtTheServerIsShownOnlyOnceOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager manager = UpdateManager.getInstance();
        manager.init(activity, "127.0.0.1", cloud.updatePort(), 2060, "5");
        manager.setHostActivity(activity);
        manager.checkUpdate();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        cloud.offerAppUpdate(2060, "6", "http://127.0.0.1/app.apk", "fixes", 0);
        manager.checkUpdate();
        AtomicReference<AlertDialog> dialog = new AtomicReference<>();
        AppCloud.awaitTrue(() -> {
            dialog.set(ShadowAlertDialog.getLatestAlertDialog());
            return dialog.get() != null;
        });
        assertEquals("fixes", shadowOf(dialog.get()).getMessage().toString());
    }
}
