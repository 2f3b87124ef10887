package com.taltalia.ubell.device.manage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.video.view.LiveFixture;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/** The device settings against the camera, alarm and cloud stand-ins. */
public class DMConfigActivityTest extends SettingsScreen {

    /** The device deleted is gone from the app's cache and database, and the tabs open. */
    @Test
    public void deleteRemovesTheDevice() throws Exception {
        click(R.id.bt_del_device);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LiveFixture.await(settings::isFinishing);

        assertEquals(MainTabActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(DeviceCache.findDevice(LiveFixture.uid));
        assertTrue(CacheDao.queryAll().isEmpty());
    }

    /** The phone's time zone is what the camera holds. */
    @Test
    public void syncTimeSetsTheCameraTimeZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        click(R.id.bt_syn_time);
        LiveFixture.await(() -> camera.timeZone().contains("05:30"));
        LiveFixture.await(() -> settings.getString(R.string.key_time_sync_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void switchReadsBack(int id) throws Exception {
        ImageView button = settings.findViewById(id);
        LiveFixture.idle(500);
        int before = shadowOf(button.getDrawable()).getCreatedFromResId();
        int after = before == R.drawable.btn_switch_on ? R.drawable.btn_switch_off : R.drawable.btn_switch_on;
        click(id);
        LiveFixture.await(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == after);

        // Opened again, the screen reads the switch back from the alarm server.
        settings = openSettings();
        ImageView again = settings.findViewById(id);
        LiveFixture.await(() -> shadowOf(again.getDrawable()).getCreatedFromResId() == after);
    }

    @Test
    public void motionPushSwitchIsKeptByTheAlarmServer() throws Exception {
        switchReadsBack(R.id.iv_move_alert);
    }

    @Test
    public void callPushSwitchIsKeptByTheAlarmServer() throws Exception {
        switchReadsBack(R.id.iv_ring_alert);
    }

    /** The screen hides the fps row (option 0); its click still offers the choice. */
    @Test
    public void videoFpsChosenIsHeldByTheCamera() throws Exception {
        click(R.id.ll_fps);
        choose(2);
        LiveFixture.await(() -> camera.fpsMode() == 2);
    }
}
