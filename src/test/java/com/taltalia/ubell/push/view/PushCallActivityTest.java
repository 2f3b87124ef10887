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
import android.widget.TextView;

import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.video.view.PreviewActivity;
import com.thomson.smartconnect.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.cloud.CloudStandIn;

/**
 * J18, J19: pushes as the push client hands them to the app (an AlarmMessageInfo on EventBus):
 * a ring opens the call screen, a motion alarm posts a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCallActivityTest {
    private final TestScheduler clock = new TestScheduler();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainTabActivity tabs;

    @Before
    public void openTheApp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        CloudStandIn.shared();
        AppStart.behindKey();
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    /** J18: a ring opens the call screen with the camera's name; accepting opens its live view. */
    @Test
    public void ringOpensCallScreenAndAcceptOpensLiveView() {
        PushCallActivity call = ring();
        assertEquals("Door (0)", ((TextView) call.findViewById(R.id.tv_camera_name)).getText().toString());
        call.findViewById(R.id.iv_call_accept).performClick();
        Intent live = shadowOf(call).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("CAM1", ((AlarmMessageInfo) live.getParcelableExtra(AlarmMessageInfo.NAME)).getCid());
        assertTrue(call.isFinishing());
    }

    /** J18: refusing, the 30 s timeout and an answer on another phone each close the call screen. */
    @Test
    public void refusalTimeoutAndAnswerElsewhereCloseIt() {
        PushCallActivity refused = ring();
        refused.findViewById(R.id.iv_call_refuse).performClick();
        assertTrue(refused.isFinishing());

        PushCallActivity leftAlone = ring();
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!leftAlone.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(leftAlone.isFinishing());

        PushCallActivity elsewhere = ring();
        push(AlarmMessageInfo.ALARM_TYPE_CALL_RECEIVED);
        assertTrue(elsewhere.isFinishing());
    }

    /** J19: a motion alarm posts a notification whose tap opens the app. */
    @Test
    public void motionPostsNotificationThatOpensTheApp() {
        push(AlarmMessageInfo.ALARM_TYPE_MOTION);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Door (0)", shadowOf(posted).getContentTitle().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        CacheActivity opened = Robolectric.buildActivity(CacheActivity.class, tap).setup().get();
        assertEquals(MainTabActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }

    private PushCallActivity ring() {
        push(AlarmMessageInfo.ALARM_TYPE_CALL);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PushCallActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(PushCallActivity.class, open).setup().get();
    }

    private static void push(int event) {
        QvPushInfo info = new QvPushInfo();
        info.setAlarmId("7");
        info.setCid("CAM1");
        info.setChannel(0);
        info.setCameraName("Door");
        info.setAlarmEvent(event);
        info.setAlarmTime("2024-01-05 10:00:00");
        EventBus.getDefault().post(new AlarmMessageInfo(info, AlarmMessageInfo.PUSH_MODE_FCM));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
