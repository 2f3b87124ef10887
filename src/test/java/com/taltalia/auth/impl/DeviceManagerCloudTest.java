/*
 * Binds devices through AppCloud and reads them back with DeviceManager's list call, to check what
 * the user server keeps for each device. connect runs before every test. Each test uses its own
 * UID, so devices bound by other tests on the same server do not disturb the lookup. The listed
 * helper fetches the whole list, waits for its callback through AppCloud.await, requires code 0
 * and picks the entry whose umid matches.
 */
package com.taltalia.auth.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvEncrypt;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cloud.AppCloud;
import standin.natives.ShadowQvP2PV1Api;

/**
 * DeviceManager's device jobs against the cloud stand-in's user server, reached as the app
 * reaches it (see AppCloud). Each test binds its own device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowQvP2PV1Api.class)
public class DeviceManagerCloudTest {

    @Before
    public void connect() {
        AppCloud.connect();
    }

    @Test
    public void deviceBoundWithoutAccountIsListedAfterItsLogin() {
        QvDevice bound = AppCloud.bind("UID-BIND", "Front door", "pw1");
        // The password comes back in the form QvEncrypt.EncodeDevicePassword gives, not as the
        // plain "pw1" passed to bind.
        assertEquals(QvEncrypt.EncodeDevicePassword("pw1"), bound.getPassword());

        QvDevice listed = listed("UID-BIND");
        assertEquals("Front door", listed.getDevName());
        // A device the account bound itself lists with getFromShare 0, and with the same encoded
        // password that bind returned.
        assertEquals(0, listed.getFromShare());
        assertEquals(bound.getPassword(), listed.getPassword());
    }

    @Test
    public void renamedDeviceIsListedUnderItsNewName() {
        AppCloud.bind("UID-RENAME", "Hall", "pw2");
        AtomicReference<Integer> renamed = new AtomicReference<>();
        // setDeviceShare with a new name, false and null changes the device's name. Its callback
        // receives the result code, which must be 0 before the list is read again.
        DeviceManager.getInstance().setDeviceShare("UID-RENAME", "Garage", false, null, renamed::set);
        assertEquals(0, (int) AppCloud.await(renamed));

        assertEquals("Garage", listed("UID-RENAME").getDevName());
    }

    private static QvDevice listed(String uid) {
        AtomicReference<QvResult<List<QvDevice>>> list = new AtomicReference<>();
        DeviceManager.getInstance().getDeviceList2(list::set);
        assertEquals(0, AppCloud.await(list).getCode());
        for (QvDevice device : list.get().getResult()) {
            if (uid.equals(device.getUmid())) {
                return device;
            }
        }
        // Reached only when no listed device has the UID, so a missing binding fails with a
        // message naming it.
        throw new AssertionError(uid + " not listed");
    }
}
