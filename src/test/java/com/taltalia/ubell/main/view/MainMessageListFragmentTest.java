/*
 * Tests the call-log tab and holds static helpers that MainMessageDeleteTest also uses.
 * openCallLog starts a camera, starts the app behind the key, connects the cloud, binds the
 * camera, creates three alarms and opens the tab. waitFor polls a condition by sleeping in real
 * time and also advancing the main looper, so both background threads and posted UI work move on.
 * types turns the list into a string of alarm types for compact asserts. drag sends a synthetic
 * touch gesture.
 */
package com.taltalia.ubell.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.entity.AlarmMessage;
import com.taltalia.ubell.publico.widget.XRefreshView.XRefreshView;
import com.thomson.smartconnect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.camera.CameraStandIn;
import standin.cloud.AppCloud;

/** The call log lists the camera's alarms from the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageListFragmentTest {
    /**
     * Built fresh by openCallLog before each test.
     */
    private MainTabActivity tabs;

    @Before
    public void signInWithACameraAndOpenTheCallLog() throws Exception {
        tabs = openCallLog();
    }

    /** Behind the key, a camera bound, then two rings and a motion alarm on it, then the call log tab. */
    static MainTabActivity openCallLog() throws Exception {
        // Both camera ports are set before CameraStandIn.start, the first call that could read
        // them.
        System.setProperty("standin.camera.cgiPort", "0");
        System.setProperty("standin.camera.streamPort", "0");
        CameraStandIn camera = CameraStandIn.start("CAM1", "door-pass");
        AppStart.behindKey();
        // under Robolectric the SDK's one-second waits for its channel pass at once: wait here
        AppCloud.connect();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // as the add-device flow ends (no-account mode: the bind registers the account)
        AtomicInteger bound = new AtomicInteger(Integer.MIN_VALUE);
        DeviceBindManager.getInstance().bindDevice(new DeviceAddInfo("CAM1", "door-pass", "Door"), false,
                result -> bound.set(result.getCode() == 0 ? 1 : result.getCode()));
        // Gives up with "timed out" after 300 polls if the bind callback never runs.
        waitFor(() -> bound.get() != Integer.MIN_VALUE);
        assertEquals(1, bound.get());
        camera.ring();
        camera.ring();
        // motion reports whether the motion alarm was raised. The two rings before it add two
        // alarms, making three.
        assertTrue(camera.motion());
        tabs.findViewById(R.id.main_iv_callLog).performClick();
        // Runs the work the tab switch posted before the tests read the list.
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /**
     * The camera's alarms, newest first on the tab's first open; a pull adds what came since;
     * past a page of 15, a pull up at the bottom loads the next page.
     */
    @Test
    public void listsAlarmsNewestFirstRefreshesAndLoadsMore() {
        waitFor(() -> list().getCount() == 3);
        // Newest first: the motion alarm raised last shows as type 2, and the two earlier rings as
        // 19.
        assertEquals("2 19 19", types(tabs));
        CameraStandIn camera = CameraStandIn.find("CAM1");
        camera.ring();
        XRefreshView pull = tabs.findViewById(R.id.xfv_main);
        // Starts the pull-to-refresh from code, as a pull down would.
        pull.startRefresh();
        waitFor(() -> list().getCount() == 4);
        assertEquals("19 2 19 19", types(tabs));

        // 4 alarms plus 12 rings makes 16 on the camera. The refresh below fills one page of 15.
        for (int i = 0; i < 12; i++) {
            camera.ring();
        }
        pull.startRefresh();
        waitFor(() -> list().getCount() == 15);
        // scrolled to the end, the list is pulled up
        list().setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();
        // Goes down at y 300, moves to 200 and lifts at 0, so the finger travels upward.
        drag(pull, 300, 200, 0);
        // Waits for any change first, then asserts exactly 16. The page past 15 holds the one
        // oldest alarm, a ring of type 19.
        waitFor(() -> list().getCount() != 15);
        assertEquals(16, list().getCount());
        assertEquals(19, ((AlarmMessage) list().getItemAtPosition(15)).getType());
    }

    /** A finger put down at the first y, moved through the others, lifted at the last. */
    static void drag(View view, int... ys) {
        // All events share one down time and one event time, so the gesture takes no time on the
        // clock.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first y is DOWN, the last is UP and the rest are MOVE. With two values there is
            // no MOVE, and with one value only a DOWN is sent, because the first test wins.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x is fixed at 50, and the meta state is 0.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, ys[i], 0));
        }
    }

    private ListView list() {
        return tabs.findViewById(R.id.lv_alarm);
    }

    static String types(MainTabActivity tabs) {
        ListView list = tabs.findViewById(R.id.lv_alarm);
        StringBuilder types = new StringBuilder();
        // Joins the type of each row with single spaces, for example "19 2 19". An empty list
        // gives "".
        for (int i = 0; i < list.getCount(); i++) {
            types.append(i == 0 ? "" : " ").append(((AlarmMessage) list.getItemAtPosition(i)).getType());
        }
        return types.toString();
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 300 rounds of about 50 ms real time plus 50 ms of looper time. That is roughly 15
        // s of wall time before it gives up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            sleep();
        }
        // Checks one last time after the loop, so a condition that turns true on the final sleep
        // still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Puts the interrupt flag back. The loop does not stop on it.
            Thread.currentThread().interrupt();
        }
        // the pages retry a list that comes before their views after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
