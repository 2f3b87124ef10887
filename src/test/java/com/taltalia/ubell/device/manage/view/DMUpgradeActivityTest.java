/*
 * Opens the upgrade screen from settings and waits for the upgrade button to appear. It then
 * starts the upgrade and follows it in the HorizontalProgressDialog until the done toast. After
 * the toast, the dialog's progress bar must read 100 and the screen's current version text must
 * read V1.1.0.
 */
package com.taltalia.ubell.device.manage.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.ubell.publico.widget.HorizontalProgressDialog;
import com.taltalia.ubell.video.view.LiveFixture;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The upgrade the camera offers runs to 100%, shown in the progress dialog. */
public class DMUpgradeActivityTest extends SettingsScreen {

    @Test
    public void upgradeRunsToTheEnd() throws Exception {
        click(R.id.ll_upgrade);
        DMUpgradeActivity upgrade = (DMUpgradeActivity) LiveFixture.next(settings, DMUpgradeActivity.class);
        View button = upgrade.findViewById(R.id.bt_upgrade);
        // The button stays hidden until the screen has an upgrade to offer, so the click waits
        // until it is visible.
        LiveFixture.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        LiveFixture.await(() -> ShadowDialog.getLatestDialog() instanceof HorizontalProgressDialog);
        // The bar is looked up once and kept, so its value can still be read after the done toast.
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.my_progress);
        LiveFixture.await(() -> upgrade.getString(R.string.dm_upgrade_done).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(100, bar.getProgress());
        assertEquals("V1.1.0", ((TextView) upgrade.findViewById(R.id.tv_current_version)).getText().toString());
    }
}
