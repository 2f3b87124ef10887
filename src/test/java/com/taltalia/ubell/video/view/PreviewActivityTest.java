/*
 * Each test starts from the preview of a two-channel camera whose first grid cell is already
 * playing, drives one control, then idles or awaits through LiveFixture. It then checks the result
 * in the activity's views, in the camera's reported channel or quality, in files under the
 * SDKVariates paths, or in the device's cache row. The camera and activity fields set in setUp are
 * the only state the tests share, and tearDown stops the camera after every test.
 */
package com.taltalia.ubell.video.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.ubell.device.manage.view.DMConfigActivity;
import com.taltalia.ubell.publico.db.CacheDao;
import com.thomson.smartconnect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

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
 * The live view of a camera tapped in the device list, each control against the camera and
 * player stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvRender.class, ShadowQvPlayRender.class,
        ShadowGLFrameRenderer.class, ShadowQvFrameData.class, ShadowAudioPlayerManager.class, ShadowWebrtcAudio.class,
        ShadowQvP2PV1Api.class})
public class PreviewActivityTest {
    // Read by the tests for the channel and quality the camera was told to use, and stopped in
    // tearDown.
    private CameraStandIn camera;
    private PreviewActivity activity;

    @Before
    public void setUp() throws Exception {
        // A doorbell with a second camera: two channels.
        camera = LiveFixture.camera().channels(2);
        activity = LiveFixture.openPreview();
        // The window starts playing when the screen opens.
        LiveFixture.await(this::playing);
    }

    @After
    public void tearDown() throws Exception {
        camera.stop();
        // The app's answers to the test's last step and to the stop land in this test, not in the
        // next one's start.
        LiveFixture.idle(500);
    }

    // A cell counts as playing only when both its spinner and its play overlay are gone; while it
    // loads or stands stopped, one of them is visible.
    private boolean playing() {
        View cell = activity.grid.getChildAt(0);
        return cell.findViewById(R.id.progressbar).getVisibility() == View.GONE
                && cell.findViewById(R.id.iv_item_play).getVisibility() == View.GONE;
    }

    // The 100 ms idle lets the work posted by the click run before the caller asserts.
    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        LiveFixture.idle(100);
    }

    @Test
    public void playButtonStopsAndStartsTheStream() throws Exception {
        // The first tap stops the stream, so the overlay comes back; the second tap restarts it,
        // and that needs an await because the restart is not immediate.
        click(R.id.iv_play);
        assertFalse(playing());
        assertEquals(View.VISIBLE, activity.grid.getChildAt(0).findViewById(R.id.iv_item_play).getVisibility());

        click(R.id.iv_play);
        LiveFixture.await(this::playing);
    }

    @Test
    public void soundButtonTurnsListeningOnAndOff() throws Exception {
        // The portrait sound button turns listening on and the landscape one turns it off, so both
        // drive the same selected state on ivVoice.
        click(R.id.iv_voice);
        assertTrue(activity.ivVoice.isSelected());
        click(R.id.iv_h_sound);
        assertFalse(activity.ivVoice.isSelected());
    }

    /** Hold to talk (talk mode 0) sends the phone's voice while the button is held. */
    @Test
    public void holdingTalkSendsVoice() throws Exception {
        long before = ShadowAudioPlayerManager.voiceBytes();
        long now = SystemClock.uptimeMillis();
        // Talking starts on ACTION_DOWN alone; the matching ACTION_UP below reuses downTime now,
        // with an event time 500 ms later, so the two form one gesture.
        activity.ivTalk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        LiveFixture.await(() -> activity.ivTalk.isSelected());
        // The count is compared with the value read before the press, not with zero, so only bytes
        // sent during this hold count.
        LiveFixture.await(() -> ShadowAudioPlayerManager.voiceBytes() > before);

        activity.ivTalk.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 0, 0, 0));
        LiveFixture.idle(100);
        assertFalse(activity.ivTalk.isSelected());
    }

    /** The recording is a file of the stream bytes where the album looks. */
    @Test
    public void recordButtonWritesAVideoFile() throws Exception {
        click(R.id.iv_record);
        assertTrue(activity.ivRecord.isSelected());
        // The 500 ms idle lets stream frames reach the recording before it is stopped.
        LiveFixture.idle(500);
        click(R.id.iv_record);
        assertFalse(activity.ivRecord.isSelected());

        // Exactly one file is expected, and its first six bytes must be the QVREC1 header;
        // ISO-8859-1 maps each byte to one char, so the search for QVFRAME works over the binary
        // data.
        File[] videos = new File(SDKVariates.VIDEO_PATH).listFiles();
        assertEquals(1, videos.length);
        byte[] data = Files.readAllBytes(videos[0].toPath());
        assertArrayEquals("QVREC1".getBytes(), Arrays.copyOf(data, 6));
        assertTrue(new String(data, "ISO-8859-1").contains("QVFRAME"));
    }

    @Test
    public void snapshotButtonSavesAPicture() throws Exception {
        click(R.id.iv_snapshot);

        File[] pictures = new File(SDKVariates.ALBUM_PATH).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, pictures.length);
        byte[] data = Files.readAllBytes(pictures[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, data[0]);
        assertEquals((byte) 0xD8, data[1]);
    }

    /** The camera's two channels show the channel button, whose tap moves the camera to channel 2. */
    @Test
    public void channelButtonSwitchesToTheSecondChannel() throws Exception {
        // The button shows only after the camera reports its two channels, so the test waits for
        // it before tapping.
        LiveFixture.await(() -> activity.ivChannel.isShown());
        click(R.id.iv_channel);

        LiveFixture.await(() -> camera.channel() == 2);
    }

    /** The quality picked in the popup is what the camera streams, and the button shows it. */
    @Test
    public void qualityChoiceReachesTheCamera() throws Exception {
        click(R.id.iv_video_fps);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.lv_adddev);
        // Row 1 is the option that the camera must then report as fps mode 1 and that the button
        // must show with the low-fps drawable.
        shadowOf(options).performItemClick(1);

        LiveFixture.await(() -> camera.fpsMode() == 1);
        LiveFixture.await(() -> shadowOf(activity.ivVideoFps.getDrawable()).getCreatedFromResId() == R.drawable.preview_selector_fps_low);
    }

    @Test
    public void fullScreenButtonTurnsTheScreen() throws Exception {
        click(R.id.iv_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.rlHorizontalOperateLayout.getVisibility());

        // The landscape back button undoes full screen: portrait orientation and the vertical
        // controls come back.
        click(R.id.iv_h_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.llOperatorLayout.getVisibility());
    }

    /** The keypad's password opens the lock; a wrong one shows the app's failure. */
    @Test
    public void doorOpensOnlyForTheRightPassword() throws Exception {
        click(R.id.iv_unlock);
        // Each digit becomes the id iv_key plus that digit, found by name; these eight digits are
        // not LiveFixture.PASSWORD, so the lock must refuse them.
        for (char digit : "13572469".toCharArray()) {
            click(activity.getResources().getIdentifier("iv_key" + digit, "id", activity.getPackageName()));
        }
        click(R.id.bt_go_1);
        TextView message = activity.previewVerticalUnlockLayout.findViewById(R.id.tv_show_pwd);
        // getText returns a CharSequence, so the comparison uses contentEquals rather than equals.
        LiveFixture.await(() -> activity.getString(R.string.key_unlock_fail).contentEquals(message.getText()));

        // The second attempt begins with iv_scroll_to_right, then keys the right password digit by
        // digit.
        click(R.id.iv_scroll_to_right);
        for (char digit : LiveFixture.PASSWORD.toCharArray()) {
            click(activity.getResources().getIdentifier("iv_key" + digit, "id", activity.getPackageName()));
        }
        click(R.id.bt_go_1);
        LiveFixture.await(() -> activity.getString(R.string.key_unlock_success).contentEquals(message.getText()));
    }

    @Test
    public void settingsButtonOpensTheDeviceSettings() {
        activity.mTitlebar.getRightImageButton().performClick();

        DMConfigActivity settings = (DMConfigActivity) LiveFixture.next(activity, DMConfigActivity.class);
        // The settings screen must be opened for the device under preview, passed as the
        // intent_device_uid extra.
        assertEquals(LiveFixture.uid, settings.getIntent().getStringExtra("intent_device_uid"));
    }

    /** A double tap stretches the picture, kept in the device's database row. */
    @Test
    public void doubleTapStretchesAndIsKept() throws Exception {
        // Calls the double-tap handler for cell 0 directly, and the first cache row must then hold
        // the switch flag.
        activity.onItemDoubleClick(0);

        assertTrue(CacheDao.queryAll().get(0).isDeviceSwitch());
    }
}
