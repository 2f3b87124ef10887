/*
 * Runs the app's push path end to end. CameraStandIn rings or reports motion, the cloud raises the
 * alarm, and the push reaches the app. Set-up binds a camera with a fresh uid the way the add flow
 * does, then waits until the push client has an id and the alarm login has recorded the account.
 * Only after that is RxJava's computation scheduler swapped for a TestScheduler. ring() waits for
 * the call screen's start intent and builds that activity, which the tests accept, refuse, leave
 * to time out or close through an answer elsewhere.
 */
package com.taltalia.ubell.push.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.entity.AlarmMessage;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.video.view.PreviewActivity;
import com.thomson.smartconnect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.camera.CameraStandIn;
import standin.cloud.AppCloud;
import standin.cloud.CloudStandIn;

/**
 * Pushes as the app gets them: the camera stand-in rings or sees motion, the cloud
 * stand-in keeps the alarm and hands it to the push stand-in, whose message the app's push client
 * posts for PushNotifier: a ring opens the call screen, a motion alarm posts a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCallActivityTest {
    /**
     * Static, so each test in this JVM gets a new uid; apps from earlier tests are still
     * listening.
     */
    private static int made;
    /**
     * Replaces RxJava's computation scheduler once set-up is done, so timers move only when the
     * test advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    private final Application app = RuntimeEnvironment.getApplication();
    private CameraStandIn camera;
    private String uid;
    private MainTabActivity tabs;

    @Before
    public void openTheAppWithACamera() throws Exception {
        // Port 0 for both camera servers leaves the choice of free ports to the system.
        System.setProperty("standin.camera.cgiPort", "0");
        System.setProperty("standin.camera.streamPort", "0");
        // The pre-increment makes the first uid CAM1, and each later test gets the next number.
        uid = "CAM" + ++made;
        camera = CameraStandIn.start(uid, "door-pass");
        AppStart.behindKey();
        AppCloud.connect();
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // the push client's id (its first try may come before the stand-in is up)
        AppCloud.awaitTrue(() -> !TextUtils.isEmpty(SDKVariates.CID));
        // as the add-device flow ends; the bind signs the account in, and its alarm login hands
        // the alarm server the push client's id
        AtomicReference<Integer> bound = new AtomicReference<>();
        // The bind reports through a callback on another thread; its code is read back once set,
        // and 0 is the success the assertion expects.
        DeviceBindManager.getInstance().bindDevice(new DeviceAddInfo(uid, "door-pass", "Door"), false,
                result -> bound.set(result.getCode()));
        assertEquals(0, (int) AppCloud.await(bound));
        // Set-up continues only once the account id saved by the alarm login matches the signed-in
        // account.
        AppCloud.awaitTrue(() -> SDKVariates.ACCOUNT_ID.equals(SpUtil.getInstance().getCurrentAlarmLoginAccountId()));
        // Start intents from set-up are cleared so that only intents from the tests are seen
        // later.
        shadowOf(app).clearNextStartedActivities();
        // Installed last, so the bind and login above ran on real schedulers; from here on,
        // computation timers move only when clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        // Removes every scheduler handler, including the io one set in a test, so the next test
        // starts with RxJava's defaults.
        RxJavaPlugins.reset();
    }

    /**
     * A ring opens the call screen with the camera's name; accepting opens its live view and
     * keeps a record of the answer, which the call log's next load hands the alarm server.
     */
    @Test
    public void ringOpensCallScreenAndAcceptOpensLiveView() {
        PushCallActivity call = ring();
        // The call screen shows the name given at bind time, followed by " (0)".
        assertEquals("Door (0)", ((TextView) call.findViewById(R.id.tv_camera_name)).getText().toString());
        call.findViewById(R.id.iv_call_accept).performClick();
        Intent live = shadowOf(call).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), live.getComponent().getClassName());
        // The live view receives the alarm as a parcelable extra, and its cid is the ringing
        // camera's uid.
        assertEquals(uid, ((AlarmMessageInfo) live.getParcelableExtra(AlarmMessageInfo.NAME)).getCid());
        assertTrue(call.isFinishing());

        // Opening the call log makes it load; the wait ends when its first entry is an
        // AlarmMessage with state 11.
        tabs.findViewById(R.id.main_iv_callLog).performClick();
        AppCloud.awaitTrue(() -> {
            ListView log = tabs.findViewById(R.id.lv_alarm);
            return log != null && log.getCount() > 0 && ((AlarmMessage) log.getItemAtPosition(0)).getState() == 11;
        });
    }

    /** Refusing, the 30 s timeout and an answer on another phone each close the call screen. */
    @Test
    public void refusalTimeoutAndAnswerElsewhereCloseIt() {
        PushCallActivity refused = ring();
        refused.findViewById(R.id.iv_call_refuse).performClick();
        assertTrue(refused.isFinishing());

        // the call screen's timer is subscribed on the io scheduler: on the clock too, so it
        // starts at once
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        PushCallActivity leftAlone = ring();
        // After 29 s the screen must still be open, and the 30th second must finish it. Idling the
        // main looper after each advance runs the finish the timer posts.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!leftAlone.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(leftAlone.isFinishing());

        PushCallActivity elsewhere = ring();
        // another phone of the account answered: the cloud pushes that to this one
        CloudStandIn.shared().raiseAlarm(uid, AlarmMessageInfo.ALARM_TYPE_CALL_RECEIVED, 0);
        AppCloud.awaitTrue(elsewhere::isFinishing);
    }

    /** A motion alarm posts a notification whose tap opens the app. */
    @Test
    public void motionPostsNotificationThatOpensTheApp() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // camera.motion() must return true before the wait for a notification starts.
        assertTrue(camera.motion());
        AppCloud.awaitTrue(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Door (0)", shadowOf(posted).getContentTitle().toString());
        // The notification's content intent is opened as CacheActivity, which must go on to start
        // MainTabActivity.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        CacheActivity opened = Robolectric.buildActivity(CacheActivity.class, tap).setup().get();
        assertEquals(MainTabActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }

    private PushCallActivity ring() {
        // each App of this JVM's earlier tests still listens for pushes and starts a call screen too
        shadowOf(app).clearNextStartedActivities();
        camera.ring();
        // Polls until any activity start is queued, then takes the next one, which must be the
        // call screen; building the call screen from that intent hands it the pushed extras.
        AppCloud.awaitTrue(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PushCallActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(PushCallActivity.class, open).setup().get();
    }
}
