/*
 * Walks one alarm-server session of the signed-in account in a fixed order: log in, read the
 * default push settings, set and read back a setting, log out, set again, then send a test message
 * and list it. QvUserAuthCoreCloudTest.first waits for each call's first value, so every step sees
 * the previous step's effect. The steps after alarmServerLogout show that setAlarmPush and
 * queryAlarmSettings still return 0 and agree once the session has ended.
 */
package com.taltalia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalia.auth.impl.UserSessionManager;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.AppCloud;
import standin.cloud.CloudStandIn;

/**
 * The alarm server session of the signed-in account and its push settings per device:
 * what setAlarmPush sets, queryAlarmSettings reads, also after a logout has ended the session;
 * a test message comes back as an alarm of the device.
 */
@RunWith(RobolectricTestRunner.class)
public class QvAlarmCoreSessionCloudTest {

    @Test
    public void pushSettingsAreKeptAcrossALogoutAndATestAlarmIsListed() throws Exception {
        // The shared cloud and the app start must be up before connect and bind.
        CloudStandIn.shared();
        AppStart.behindKey();
        AppCloud.connect();
        AppCloud.bind("UID-PUSH", "Shed", "pw8");
        QvAlarmCore alarms = QvAlarmCore.getInstance();
        assertEquals(0, (int) QvUserAuthCoreCloudTest.first(alarms.loginAlarm()));
        // Push is enabled for a newly bound device before anything is set.
        assertTrue(QvUserAuthCoreCloudTest.first(alarms.queryAlarmSettings("UID-PUSH", false)).isEnable());

        assertEquals(0, (int) QvUserAuthCoreCloudTest.first(
                alarms.setAlarmPush("UID-PUSH", new QvAlarmStatus(0b101, false, true))));
        // The bits passed as QvAlarmStatus's first argument are read back unchanged through
        // getDetail.
        assertEquals(0b101, QvUserAuthCoreCloudTest.first(alarms.queryAlarmSettings("UID-PUSH", false)).getDetail());

        // The logout needs the alarm client id and the id of UserSessionManager's current user.
        String accountId = UserSessionManager.getInstance().getUser().getId();
        assertEquals(0, (int) QvUserAuthCoreCloudTest.first(alarms.alarmServerLogout(SDKVariates.ALARM_CLIENT_ID, accountId)));
        assertEquals(0, (int) QvUserAuthCoreCloudTest.first(
                alarms.setAlarmPush("UID-PUSH", new QvAlarmStatus(0, false, false))));
        // The setting made after the logout is the one read back, with enable now false.
        assertFalse(QvUserAuthCoreCloudTest.first(alarms.queryAlarmSettings("UID-PUSH", false)).isEnable());

        assertEquals(0, (int) QvUserAuthCoreCloudTest.first(
                alarms.alarmSendTestMessage("UID-PUSH", "", 0, AlarmMessageInfo.ALARM_TYPE_MOTION)));
        // The test message must appear as the device's only alarm, with the event type it was sent
        // with.
        QvAlarmMsg listed = QvUserAuthCoreCloudTest.first(alarms.queryAlarmInfo("", 0, 20, "UID-PUSH", "", ""));
        assertEquals(1, listed.getList().size());
        assertEquals(AlarmMessageInfo.ALARM_TYPE_MOTION, listed.getList().get(0).getEvent());
    }
}
