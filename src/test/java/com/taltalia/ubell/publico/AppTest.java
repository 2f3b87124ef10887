/*
 * Checks how App reacts when the app is backgrounded and then resumed. A return after one minute
 * posts no MessageNetworkChange on the default EventBus, and a return after six minutes posts
 * exactly one. Changes counts the posts. It is registered only after five seconds of start-up have
 * run, so that only the later posts are counted, and it is unregistered after each test. awayFor
 * moves the idle timer's mark back by reflection, because that timer reads wall-clock time.
 */
package com.taltalia.ubell.publico;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.entity.eventBus.MessageNetworkChange;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.CloudStandIn;
import standin.natives.ShadowAudioPlayerManager;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;
import standin.natives.ShadowWebrtcAudio;

/**
 * The listed shadow classes replace the classes they shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvP2PV1Api.class,
        ShadowAudioPlayerManager.class, ShadowWebrtcAudio.class})
public class AppTest {
    // JUnit makes a new instance for each test, so the count always starts at zero.
    private final Changes changes = new Changes();

    // EventBus calls @Subscribe methods only when they are public, so the class and the method are
    // public.
    public static class Changes {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void onChange(MessageNetworkChange change) {
            // Counts every MessageNetworkChange delivered while the subscriber is registered.
            count.incrementAndGet();
        }
    }

    @Before
    public void setUp() {
        CloudStandIn.shared();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(changes);
    }

    /** Back after five minutes away, the connection is reset and a network change posted; a quick return keeps it. */
    @Test
    public void aLongAbsenceResetsTheConnection() throws Exception {
        AppStart.behindKey();
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Lets start-up work finish on the looper before anything is counted.
        idle(Duration.ofSeconds(5));
        EventBus.getDefault().register(changes);

        tabs.pause().stop();
        // One minute is under the five-minute limit, so the resume below must post nothing.
        awayFor(Duration.ofMinutes(1));
        tabs.restart().resume();
        idle(Duration.ofSeconds(2));
        assertEquals(0, changes.count.get());

        tabs.pause().stop();
        // Six minutes is past the limit, so exactly one change is posted.
        awayFor(Duration.ofMinutes(6));
        tabs.restart().resume();
        idle(Duration.ofSeconds(2));
        assertEquals(1, changes.count.get());
    }

    /**
     * The idle timer reads System.currentTimeMillis, which Robolectric's clock does not move: the
     * time away is taken off the timer's last mark instead.
     */
    private static void awayFor(Duration duration) throws Exception {
        // Reads App's private idleTimer from the running App, then that timer's private long
        // lastTime.
        Field timerField = App.class.getDeclaredField("idleTimer");
        timerField.setAccessible(true);
        Object timer = timerField.get(App.getInstance());
        Field last = timer.getClass().getDeclaredField("lastTime");
        last.setAccessible(true);
        // Subtracts the whole absence. For six minutes, 360000 ms come off the mark.
        last.setLong(timer, last.getLong(timer) - duration.toMillis());
        // Also moves the main looper forward by the same span, so its delayed tasks run as they
        // would after a real absence.
        idle(duration);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
