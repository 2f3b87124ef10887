package com.taltalia.ubell.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

import standin.cloud.AppCloud;
import standin.cloud.CloudStandIn;

/** J16: the call log lists the camera's alarms from the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageListFragmentTest {
    private CloudStandIn cloud;
    private MainTabActivity tabs;
    private final String uid = "CAM1";

    @Before
    public void signInWithACameraAndOpenTheCallLog() throws Exception {
        AppStart.behindKey();
        // under Robolectric the SDK's one-second waits for its channel pass at once: wait here
        cloud = AppCloud.connect();
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // as the add-device flow ends (no-account mode: the bind registers the account)
        AtomicInteger bound = new AtomicInteger(Integer.MIN_VALUE);
        DeviceBindManager.getInstance().bindDevice(new DeviceAddInfo(uid, "auth", "Door"), false,
                result -> bound.set(result.getCode() == 0 ? 1 : result.getCode()));
        waitFor(() -> bound.get() != Integer.MIN_VALUE);
        assertEquals(1, bound.get());
        cloud.raiseAlarm(uid, 19, 0);
        cloud.raiseAlarm(uid, 19, 0);
        cloud.raiseAlarm(uid, 2, 0);
        tabs.findViewById(R.id.main_iv_callLog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J16: the camera's alarms, newest first on the tab's first open; a pull adds what came since. */
    @Test
    public void listsAlarmsNewestFirstAndRefreshes() {
        waitFor(() -> list().getCount() == 3);
        assertEquals("2 19 19", types());
        cloud.raiseAlarm(uid, 19, 0);
        ((XRefreshView) tabs.findViewById(R.id.xfv_main)).a();
        waitFor(() -> list().getCount() == 4);
        assertEquals("19 2 19 19", types());
    }

    private ListView list() {
        return tabs.findViewById(R.id.lv_alarm);
    }

    private String types() {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            types.append(i == 0 ? "" : " ").append(((AlarmMessage) list().getItemAtPosition(i)).getType());
        }
        return types.toString();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            sleep();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // the pages retry a list that comes before their views after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
