package com.taltalia.ubell.device.manage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DANewProduceIntroduceActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.video.view.LiveFixture;
import com.taltalia.ubell.video.view.PreviewActivity;
import com.thomson.smartconnect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import standin.camera.CameraStandIn;
import standin.natives.ShadowAudioPlayerManager;
import standin.natives.ShadowGLFrameRenderer;
import standin.natives.ShadowQvFrameData;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;
import standin.natives.ShadowQvPlayRender;
import standin.natives.ShadowQvRender;
import standin.natives.ShadowWebrtcAudio;

/**
 * The device settings (J15), opened from the live view of a camera tapped in the device list,
 * against the camera and cloud stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvRender.class, ShadowQvPlayRender.class,
        ShadowGLFrameRenderer.class, ShadowQvFrameData.class, ShadowAudioPlayerManager.class, ShadowWebrtcAudio.class,
        ShadowQvP2PV1Api.class})
public class DMConfigActivityTest {
    private CameraStandIn camera;
    private PreviewActivity preview;
    private DMConfigActivity settings;

    @Before
    public void setUp() throws Exception {
        camera = LiveFixture.camera();
        preview = LiveFixture.openPreview();
        settings = openSettings();
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    private DMConfigActivity openSettings() throws Exception {
        preview.mTitlebar.getRightImageButton().performClick();
        DMConfigActivity activity = (DMConfigActivity) LiveFixture.next(preview, DMConfigActivity.class);
        LiveFixture.idle(500);
        return activity;
    }

    private void click(int id) throws Exception {
        settings.findViewById(id).performClick();
        LiveFixture.idle(100);
    }

    private static void choose(int position) throws Exception {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_adddev);
        shadowOf(options).performItemClick(position);
        LiveFixture.idle(100);
    }

    /** J15a: the device deleted is gone from the app's cache and database, and the tabs open. */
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

    /** J15b: the phone's time zone is what the camera holds. */
    @Test
    public void syncTimeSetsTheCameraTimeZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        click(R.id.bt_syn_time);
        LiveFixture.await(() -> camera.timeZone().contains("05:30"));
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

    /** J15c */
    @Test
    public void motionPushSwitchIsKeptByTheAlarmServer() throws Exception {
        switchReadsBack(R.id.iv_move_alert);
    }

    /** J15d */
    @Test
    public void callPushSwitchIsKeptByTheAlarmServer() throws Exception {
        switchReadsBack(R.id.iv_ring_alert);
    }
}
