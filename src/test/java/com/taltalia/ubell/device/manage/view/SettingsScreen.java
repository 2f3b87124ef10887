package com.taltalia.ubell.device.manage.view;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.taltalia.ubell.video.view.LiveFixture;
import com.taltalia.ubell.video.view.PreviewActivity;
import com.thomson.smartconnect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
 * The device settings, opened from the live view of a camera tapped in the device list,
 * against the camera and cloud stand-ins. The app's singletons outlive a test while Robolectric
 * drops the main looper's messages at its end, so the flows that a dropped message would stall
 * (bitmap loads, the online status poll) are in test classes of their own, each in its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvRender.class, ShadowQvPlayRender.class,
        ShadowGLFrameRenderer.class, ShadowQvFrameData.class, ShadowAudioPlayerManager.class, ShadowWebrtcAudio.class,
        ShadowQvP2PV1Api.class})
public abstract class SettingsScreen {
    protected CameraStandIn camera;
    protected PreviewActivity preview;
    protected DMConfigActivity settings;

    @Before
    public void setUp() throws Exception {
        camera = LiveFixture.camera();
        preview = LiveFixture.openPreview();
        settings = openSettings();
    }

    @After
    public void tearDown() throws Exception {
        camera.stop();
        // The app's answers to the test's last step and to the stop land in this test, not in the
        // next one's start.
        LiveFixture.idle(500);
    }

    protected DMConfigActivity openSettings() throws Exception {
        preview.mTitlebar.getRightImageButton().performClick();
        DMConfigActivity activity = (DMConfigActivity) LiveFixture.next(preview, DMConfigActivity.class);
        LiveFixture.idle(500);
        return activity;
    }

    protected void click(int id) throws Exception {
        settings.findViewById(id).performClick();
        LiveFixture.idle(100);
    }

    protected static void choose(int position) throws Exception {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_adddev);
        shadowOf(options).performItemClick(position);
        LiveFixture.idle(100);
    }
}
