/*
 * Checks UpdateManager against the update server that CloudStandIn.shared() runs. One test offers
 * version 6 for app id 2060, starts the manager at version 5 and waits for the offer dialog; the
 * other calls isNewer directly.
 */
package com.taltalia.ubell.publico.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateManagerTest {

    @Test
    public void aNewerVersionFromTheServerIsOffered() throws Exception {
        // The update server offers it for this app id on android only.
        CloudStandIn cloud = CloudStandIn.shared();
        cloud.offerAppUpdate(2060, "6", "http://127.0.0.1/app.apk", "fixes", 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager manager = UpdateManager.getInstance();
        // The port is read from the running server, because shared() may have bound a free port
        // instead of the default one.
        manager.init(activity, "127.0.0.1", cloud.updatePort(), 2060, "5");
        manager.setHostActivity(activity);
        manager.checkUpdate();
        AlertDialog dialog = null;
        // At most 100 rounds of 50 ms, about five seconds: the server answers on its own threads,
        // so the test sleeps and then idles the main looper to let the dialog be shown.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("fixes", shadowOf(dialog).getMessage().toString());
        // This is the raw query string, so the order of the parameters and the platform value are
        // checked too.
        assertEquals("appid=2060&version=5&platform=android", cloud.lastVersionQuery());
    }

    @Test
    public void versionsCompareByNumberPerPart() {
        // As text "10" sorts before "9", so this pair shows the parts compare as numbers; the
        // extra part is what makes "1.2.1" newer than "1.2".
        assertTrue(UpdateManager.isNewer("10", "9"));
        assertTrue(UpdateManager.isNewer("1.2.1", "1.2"));
        assertFalse(UpdateManager.isNewer("5", "5"));
        assertFalse(UpdateManager.isNewer("", "5"));
    }
}
