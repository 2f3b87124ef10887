/*
 * Runs QvAlarmCore's query, read-marking and deletion calls against alarms raised through
 * CloudStandIn for a bound device, and checks the push that reaches the app. setUp connects and
 * registers this test on EventBus, so that onPush stores each posted AlarmMessageInfo. It then
 * starts PushNotifier and waits until SDKVariates.CID is set. tearDown unregisters. The query
 * helper blocks on the first emission of queryAlarmInfo for one UID, with fixed arguments 0 and 20
 * and empty strings for the rest.
 */
package com.taltalia.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.ubell.push.PushNotifier;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.cloud.AppCloud;
import standin.cloud.CloudStandIn;
import standin.natives.ShadowQvP2PV1Api;

/**
 * Alarms of a bound device: raised at the cloud stand-in, they come back from QvAlarmCore's
 * query with their read state, and reach the app as a push (PushManager, set up as the app does
 * through PushNotifier, posting AlarmMessageInfo on EventBus).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowQvP2PV1Api.class)
public class QvAlarmCoreCloudTest {
    /**
     * The CloudStandIn returned by connect, used to raise alarms for a UID.
     */
    private CloudStandIn cloud;
    /**
     * The last pushed alarm. onPush writes it and AppCloud.await reads it, so AtomicReference
     * carries the value between threads.
     */
    private final AtomicReference<AlarmMessageInfo> pushed = new AtomicReference<>();

    @Subscribe
    public void onPush(AlarmMessageInfo info) {
        pushed.set(info);
    }

    @Before
    public void setUp() {
        cloud = AppCloud.connect();
        EventBus.getDefault().register(this);
        PushNotifier.init(RuntimeEnvironment.getApplication());
        // Waits for the push setup to publish SDKVariates.CID before any test binds or raises an
        // alarm.
        AppCloud.awaitTrue(() -> SDKVariates.CID != null);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is process-wide, so a registration left behind would keep an old
        // test instance receiving posts.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void raisedAlarmIsQueriedAndPushedToTheApp() {
        AppCloud.bind("UID-ALARM", "Porch", "pw3");
        // A freshly bound device has no alarms yet, so after raiseAlarm the list must hold exactly
        // one.
        assertEquals(0, query("UID-ALARM").getList().size());

        cloud.raiseAlarm("UID-ALARM", AlarmMessageInfo.ALARM_TYPE_MOTION, 0);

        QvAlarmMsg msg = query("UID-ALARM");
        assertEquals(1, msg.getList().size());
        assertEquals(1, msg.getUnreadCnt());
        QvAlarmMsgItem item = msg.getList().get(0);
        assertEquals(AlarmMessageInfo.ALARM_TYPE_MOTION, item.getEvent());
        // The push may arrive after the query returns, so it is awaited. Its alarm id must match
        // the queried item, and it must carry the name given at bind.
        AlarmMessageInfo info = AppCloud.await(pushed);
        assertEquals("UID-ALARM", info.getCid());
        assertEquals(item.getAlarmId(), info.getAlarmId());
        assertEquals("Porch", info.getCameraName());
        assertEquals(AlarmMessageInfo.PUSH_MODE_FCM, info.getPushMode());
    }

    @Test
    public void alarmMarkedReadStopsCountingAndDeletedOneIsGone() {
        AppCloud.bind("UID-READ", "Yard", "pw4");
        cloud.raiseAlarm("UID-READ", AlarmMessageInfo.ALARM_TYPE_CALL, 0);
        String alarmId = query("UID-READ").getList().get(0).getAlarmId();

        // blockingFirst waits for the update to finish, so the following query cannot run before
        // the read mark is stored.
        QvAlarmCore.getInstance().updateAlarmListReaded(Collections.singletonList(alarmId)).blockingFirst();
        QvAlarmMsg read = query("UID-READ");
        assertEquals(0, read.getUnreadCnt());
        // A read alarm is no longer counted as unread and reports message state 1.
        assertEquals(1, read.getList().get(0).getMsgState());

        QvAlarmCore.getInstance().deleteAlarmList(Collections.singletonList(alarmId)).blockingFirst();
        // The deleted alarm is gone from the next query.
        assertEquals(0, query("UID-READ").getList().size());
    }

    private static QvAlarmMsg query(String uid) {
        // Blocks the test thread on the first emission.
        return QvAlarmCore.getInstance().queryAlarmInfo("", 0, 20, uid, "", "").blockingFirst();
    }
}
