/*
 * Runs the SDK's playback, search, download, LAN search and device-control calls against a camera
 * started fresh for each test on free ports. setUp brings up the cloud and the app, starts the
 * camera, and re-reads the SDK's per-UID port mapping so that streamPort and cgiPort point at that
 * camera. Each test builds a QvDevice or a direct-IP player from those ports, starts an
 * asynchronous call, and then polls through await, which pumps the Robolectric main looper so that
 * callbacks posted there can run. Order matters inside the tests. A search needs camera.motion()
 * first so that a recording exists. A CGI handle must be created before its calls and deleted
 * afterwards.
 */
package com.taltalia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvnet.device.entity.AlarmOutInfo;
import com.taltalia.qvplayer.jni.QvFrameData;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.ubell.publico.device.AppStart;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;

/**
 * The SDK's player-side calls that no screen reaches (and the reboot, LED,
 * channels and alarm outputs through the native CGI handle), from the app's start, against the
 * camera and player stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class QvPlayerJobsTest {
    /**
     * The same UID and password go to the camera, to every QvDevice and to every stream URL; the
     * port lookups in setUp are keyed on this UID.
     */
    private static final String UID = "CAMJOB02";
    private static final String PASSWORD = "door1234";
    private CameraStandIn camera;
    private int streamPort;
    private int cgiPort;

    @Before
    public void setUp() throws Exception {
        CloudStandIn.shared();
        AppStart.behindKey();
        // free ports: test classes run side by side
        System.setProperty("standin.camera.cgiPort", "0");
        System.setProperty("standin.camera.streamPort", "0");
        camera = CameraStandIn.start(UID, PASSWORD);
        // the SDK keeps mapped ports per device across tests: the new camera's are looked up
        NetworkPortUtil.resetPort(UID);
        // Both ports are read only after the reset, so they belong to the camera started just
        // above rather than to an earlier test's camera.
        streamPort = NetworkPortUtil.devStreamPort(UID);
        cgiPort = NetworkPortUtil.devCgiPort(UID);
    }

    @After
    public void tearDown() {
        // Stopping the camera releases its ports, so the next setUp can start a new camera on free
        // ones.
        camera.stop();
    }

    /**
     * Polls for up to 15 s, and on each pass idles the main looper so that callbacks posted to it
     * run, then sleeps 20 ms. The closing assertTrue evaluates the condition once more, so a
     * timeout fails the test instead of returning quietly. An interrupt also becomes an
     * AssertionError.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A direct-IP player (the SDK's local mode) drawing into a view. */
    private QvPlayerCore directPlayer(int viewType) {
        // The player connects by address and both ports, not by UID, so it bypasses any cloud
        // lookup of the device.
        QvPlayerCore player = new QvPlayerCore("127.0.0.1", PASSWORD, streamPort, cgiPort, 0);
        // The view is created on the Robolectric application context, and viewType selects common
        // or fisheye drawing as the callers pass it.
        player.setPlayView(new GLSurfaceView(RuntimeEnvironment.getApplication()), viewType);
        return player;
    }

    /** Play time gained per wall-clock ms over 2 s (the play time counts whole seconds). */
    private static double playRate(QvPlayerCore player) throws InterruptedException {
        // Because play time advances in whole seconds, the gain is a multiple of 1000 ms. At 4x,
        // 2000 ms of wall time gives 8000 / 2000 = 4.0, but one missed second boundary gives about
        // 7000 / 2003 ≈ 3.5, which is why callers allow generous tolerances.
        long from = player.getCurrentPlayTime().parseTime();
        long start = System.currentTimeMillis();
        Thread.sleep(2000);
        return (player.getCurrentPlayTime().parseTime() - from) / (double) (System.currentTimeMillis() - start);
    }

    /** A search of the last hour, up to a minute ahead. */
    private static QvSearchParam lastHour() {
        // The window runs from one hour back to one minute ahead, so a recording triggered moments
        // before the search falls inside it.
        QvSearchParam param = new QvSearchParam();
        long now = System.currentTimeMillis();
        param.startTime = new QvDateTime(now - 3600_000);
        param.endTime = new QvDateTime(now + 60_000);
        return param;
    }

    @Test
    public void sdCardRecordIsFoundPlayedPausedSoughtAndSpedUp() throws InterruptedException {
        // The motion event must leave exactly one recording, which is what the search below
        // asserts.
        assertTrue(camera.motion());
        QvDevice device = new QvDevice("admin", PASSWORD, "127.0.0.1", streamPort, cgiPort);
        device.setUmid(UID);
        QvSearchParam param = lastHour();

        QvResult<QvSearchMedia> found = QvDeviceCore.getInstance().searchMediaFileList(device, param);
        assertEquals(0, found.getCode());
        List<QvMediaFile> files = found.getResult().getFileList();
        assertEquals(1, files.size());
        // The name used for saving is the file name with ".mp4" appended.
        assertEquals(files.get(0).getFileName() + ".mp4", files.get(0).getSaveFileName());

        QvPlayerCore player = directPlayer(QvPlayerCore.PLAY_TYPE_OF_COMMON);
        // The search result itself becomes the playback list, so startPlay plays the recording and
        // not live video.
        player.setPlaybackList(found.getResult());
        assertEquals(0, player.startPlay());
        await(() -> player.getPlayerState() == 4);
        // Pausing and then seeking change the state synchronously: both checks run right after the
        // call, with no await.
        player.pausePlaybackVideo();
        assertEquals(6, player.getPlayerState());
        // The seek target is the file's start plus 10 000 ms, which keeps it inside the recording.
        QvDateTime tenSecondsIn = new QvDateTime(files.get(0).getStartTime().parseTime() + 10_000);
        player.seekPlayTime(tenSecondsIn);
        assertEquals(4, player.getPlayerState());
        assertEquals(0, player.setPlaybackSpeed(QvPlayerCore.PLAYBACK_MODE_FORWARD, QvPlayerCore.PLAYBACK_SPEED_FAST_4));
        assertEquals(4, playRate(player), 1.0);
        // The position is taken at the end of the fast stretch, and switching back to normal speed
        // must keep it within one second.
        long reached = player.getCurrentPlayTime().parseTime();
        assertEquals(0, player.setPlaybackSpeed(QvPlayerCore.PLAYBACK_MODE_FORWARD, QvPlayerCore.PLAYBACK_SPEED_NORMAL));
        assertEquals(reached, player.getCurrentPlayTime().parseTime(), 1000);
        // At normal speed the expected rate is 1, and the 0.75 tolerance absorbs the whole-second
        // steps of the play time.
        assertEquals(1, playRate(player), 0.75);
        // Audio listening is switched on for the playback stream, and isListening reports it at
        // once.
        player.startPlaybackListen();
        assertTrue(player.isListening());
        player.stop();
    }

    @Test
    public void clipIsFoundBySessionAndMonthAndDownloaded() {
        assertTrue(camera.motion());
        QvDevice device = new QvDevice("admin", PASSWORD, "127.0.0.1", streamPort, cgiPort);
        device.setUmid(UID);
        QvSearchParam param = lastHour();
        param.recordType = 2; // event recordings
        // The event-type search is read as an Observable, and its single list must hold exactly
        // the one clip.
        QvSearchMedia found = QvDeviceCoreJobsTest.first(QvDeviceCore.getInstance().getRecord(device, param));
        assertEquals(1, found.getFileList().size());
        QvMediaFile clip = found.getFileList().get(0);

        QvDeviceCgiCtrlCore cgi = new QvDeviceCgiCtrlCore(device);
        // The CGI handle has to be created, returning 0, before the month search can use it.
        assertEquals(0, cgi.createCgiCtrl());
        java.util.Calendar day = clip.getStartTime().toCalendar();
        // The callback-style month search is bridged into an Observable by passing e::onNext.
        // Calendar months start at zero, hence the + 1.
        String days = QvDeviceCoreJobsTest.first(Observable.<QvResult<String>>create(e -> cgi.getRecordSearch(1, 1, false,
                day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, e::onNext))).getResult();
        // The answer holds one character per day of the month. For a clip on the 14th, charAt(13)
        // must be '1', and dropping every '0' must leave a single character, so no other day is
        // marked.
        assertEquals('1', days.charAt(day.get(java.util.Calendar.DAY_OF_MONTH) - 1));
        assertEquals(1, days.replace("0", "").length());
        // The handle is released before the download, which uses the stream port rather than CGI.
        cgi.deleteDeviceCtrlCore();

        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The download is keyed by a URL built from the password and stream port, together with
        // the whole search result, and it writes into the app's cache directory.
        long download = QvJniFunc.fileDownloadCreate("quii://admin:" + PASSWORD + "@127.0.0.1:" + streamPort + "/", target.getPath(), found);
        assertEquals(0, QvJniFunc.fileDownloadStart(download));
        // The job is done once progress reports 100; only then is it stopped.
        await(() -> QvJniFunc.fileDownloadGetProgress(download) == 100);
        assertEquals(0, QvJniFunc.fileDownloadStop(download));
        QvPlayerCore player = directPlayer(QvPlayerCore.PLAY_TYPE_OF_COMMON);
        player.startPlayLocalVideo(target.getPath());
        // The local file's start time is compared in whole seconds, so the clip's millisecond
        // start is divided by 1000.
        assertEquals(clip.getStartTime().parseTime() / 1000, player.getLocalVideoStartTime());
        assertEquals(30, player.getLocalVideoTotalTime());
        player.stop();
    }

    @Test
    public void wrongPasswordSearchReturnsTheNativeError() {
        QvDevice device = new QvDevice("admin", "wrong", "127.0.0.1", streamPort, cgiPort);
        // No UID is set and the search parameters are left empty; only a non-zero native code is
        // required, not a particular one.
        assertTrue(QvDeviceCore.getInstance().searchMediaFileList(device, new QvSearchParam()).getCode() != 0);
    }

    @Test
    public void fisheyeViewKeepsTheChosenModes() {
        QvPlayerCore player = directPlayer(QvPlayerCore.PLAY_TYPE_OF_FISH_EYES);
        // Both fisheye settings are applied before any playback, and the getters must return them
        // unchanged.
        player.setFishEyesPlayerType(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE);
        player.setFishEyesFixType(QvPlayerCore.PLAY_FIX_TYPE_OF_UPSIDE_DOWN_INSTALL);
        assertEquals(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE, player.getFishEyesPlayerType());
        assertEquals(QvPlayerCore.PLAY_FIX_TYPE_OF_UPSIDE_DOWN_INSTALL, player.getFishEyesFixType());
    }

    @Test
    public void lanSearchFindsTheCamera() {
        // The LAN search must be started before reading its devices and stopped afterwards; the
        // camera on this machine must be the only device found.
        QvJniApi.lanSearchStart();
        List<QvDevice> devices = QvJniApi.getLanSearchDevices(1);
        QvJniApi.lanSearchStop();
        assertEquals(1, devices.size());
        assertEquals(UID, devices.get(0).getUmid());
    }

    @Test
    public void directIpLiveViewPlays() {
        QvPlayerCore player = directPlayer(QvPlayerCore.PLAY_TYPE_OF_COMMON);
        assertEquals(0, player.startPlay());
        await(() -> player.getPlayerState() == 4);
        player.stop();
    }

    @Test
    public void legacyFrameDataPathPlaysTheStream() {
        // The number 4242 given to QvFrameData is the same one passed to QvJniApi.getPlayerState,
        // which is how the state of this player is queried.
        QvFrameData frames = new QvFrameData(4242);
        frames.playCamera("quii://admin:" + PASSWORD + "@127.0.0.1:" + streamPort + "/mode=real&idc=0&ids=1", "", false);
        await(() -> QvJniApi.getPlayerState(4242) == 4);
        frames.stopPlayCamera();
        // The state after stopPlayCamera is checked immediately, without await.
        assertEquals(5, QvJniApi.getPlayerState(4242));
    }

    @Test
    public void ledChannelsAlarmOutAndRebootThroughTheCgiHandle() {
        QvDevice device = new QvDevice("admin", PASSWORD, "127.0.0.1", streamPort, cgiPort);
        device.setUmid(UID);
        QvDeviceCgiCtrlCore cgi = new QvDeviceCgiCtrlCore(device);
        assertEquals(0, cgi.createCgiCtrl());
        // Every CGI set call reports its integer result into this one list. Because each await
        // waits for exactly one more entry, index i holds the answer of the i-th call: LED, then
        // alarm output, then reboot.
        List<Integer> results = new java.util.ArrayList<>();
        cgi.deviceSetLedState(false, results::add);
        await(() -> results.size() == 1);
        assertEquals(0, (int) results.get(0));
        assertFalse(camera.ledOn());

        // The camera is told to report two channels, which is what the channel count and the
        // second channel's number are checked against.
        camera.channels(2);
        // The getters' replies collect in call order: channel count, channel types, alarm outputs,
        // then the re-read alarm outputs. Each call waits for its reply before the next one
        // starts.
        List<QvResult<?>> answers = new java.util.ArrayList<>();
        cgi.getChannelNum(answers::add);
        await(() -> answers.size() == 1);
        cgi.getAllChannelType(answers::add);
        await(() -> answers.size() == 2);
        cgi.getAlarmOutConfig(answers::add);
        await(() -> answers.size() == 3);
        assertEquals(2, answers.get(0).getResult());
        List<?> channels = (List<?>) answers.get(1).getResult();
        assertEquals(2, ((QvDevice.Channel) channels.get(1)).getChannel());
        assertEquals(QvDevice.Channel.CHANNEL_TYPE_NORMAL, ((QvDevice.Channel) channels.get(1)).getChannelType());
        AlarmOutInfo port = (AlarmOutInfo) ((List<?>) answers.get(2).getResult()).get(0);
        // The first alarm output's status is changed by reflection, sent back with
        // setAlarmOutConfig, and then read again to show that the camera kept it.
        ReflectionHelpers.setField(port, "status", "open");
        cgi.setAlarmOutConfig(port, results::add);
        await(() -> results.size() == 2);
        assertEquals(0, (int) results.get(1));
        cgi.getAlarmOutConfig(answers::add);
        await(() -> answers.size() == 4);
        assertEquals("open", ReflectionHelpers.getField(((List<?>) answers.get(3).getResult()).get(0), "status"));

        // A live stream is started before the reboot so that the dropped connection shows up as a
        // change in the player's state.
        QvPlayerCore player = directPlayer(QvPlayerCore.PLAY_TYPE_OF_COMMON);
        player.startPlay();
        await(() -> player.getPlayerState() == 4);
        cgi.deviceReboot(results::add);
        await(() -> results.size() == 3);
        assertEquals(0, (int) results.get(2));
        // the rebooting camera drops the stream; the player reports its end
        await(() -> player.getPlayerState() == 3);
        // The LED reads on after the reboot, even though it was switched off at the start of this
        // test.
        assertTrue(camera.ledOn());
        cgi.deleteDeviceCtrlCore();
    }
}
