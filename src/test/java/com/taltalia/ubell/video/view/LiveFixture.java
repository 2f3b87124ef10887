/*
 * Shared steps for the live-view tests. camera() starts the shared cloud and a camera with a new
 * uid on free ports. openPreview() starts the app behind the service key, waits for the down
 * channel and any saved login, binds the camera, opens the tabs and taps the first device cover,
 * then builds PreviewActivity from the intent that tap starts. camera() must run first, because it
 * sets uid, which openPreview and the tests read. await and idle advance real time and
 * Robolectric's main looper together, covering work done on other threads and on the looper.
 */
package com.taltalia.ubell.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.taltalia.auth.impl.UserSessionManager;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.thomson.smartconnect.R;

import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;

/**
 * The way to a camera's live view: the cloud and camera stand-ins up, the app started behind the
 * service key, the camera bound as the add flow binds it, then its cover tapped in the device list.
 */
public final class LiveFixture {
    /**
     * Static, so every camera made in one JVM run gets a different uid, the first being CAM0001.
     */
    private static int made;
    /** The camera of the running test: each test binds a camera of its own to the shared cloud. */
    public static String uid;
    public static final String PASSWORD = "13572468";

    private LiveFixture() {
    }

    public static CameraStandIn camera() throws Exception {
        CloudStandIn.shared();
        // Free ports, as other runs on this machine may hold the default ones.
        for (String port : new String[]{"standin.camera.cgiPort", "standin.camera.streamPort"}) {
            // A socket on port 0 gets a free port from the system and is closed at once, leaving
            // that port for the camera to bind.
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty(port, String.valueOf(free.getLocalPort()));
            }
        }
        uid = "CAM000" + ++made;
        // A camera whose stream quality can be chosen (ability 17).
        CloudStandIn.shared().setDeviceAbilities(uid, 17);
        return CameraStandIn.start(uid, PASSWORD);
    }

    public static PreviewActivity openPreview() throws Exception {
        AppStart.behindKey();
        // The bind below waits until the down channel reports that it is set up.
        await(() -> DownChannelManager.getInstance().isInit());
        // A start with a saved account logs in with it before the add flow can bind.
        await(() -> UserSessionManager.getInstance().isLogin() || SpUtil.getInstance().getNoLoginUserName().isEmpty());
        AtomicReference<Integer> bound = new AtomicReference<>();
        DeviceBindManager.getInstance().bindDevice(new DeviceAddInfo(uid, PASSWORD, "Front door"), false,
                result -> bound.set(result.getCode()));
        // bound stays null until the bind callback runs on another thread; 0 is the success code.
        await(() -> bound.get() != null);
        assertEquals(0, (int) bound.get());
        // The add flow ends on the tabs, whose device list shows the new camera.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = tabs.findViewById(R.id.main_device_lan_list_view);
        // The device list fills asynchronously, so this waits for an adapter with at least one
        // row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 is built through getView rather than taken from layout, and clicking its cover
        // must start the preview.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_cover).performClick();
        Intent preview = shadowOf(tabs).getNextStartedActivity();
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // 200 ms of real and looper time lets the new preview start its work before the test goes
        // on.
        idle(200);
        return activity;
    }

    /**
     * Takes the next intent started from the given activity, fails with "no" plus the expected
     * class's simple name unless that intent targets the class, then builds and sets up that
     * activity.
     */
    public static Activity next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + expected.getSimpleName(), intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Polls up to 300 times with 50 ms idles, about 15 s, then checks once more, so a condition
     * that turns true late still passes and one that never does fails with "not in time".
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            idle(50);
        }
        assertTrue("not in time", condition.call());
    }

    public static void idle(long millis) throws InterruptedException {
        // Sleeping lets other threads make progress, and idleFor then moves the main looper's
        // clock by the same span, running the messages due within it.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
