/*
 * Checks UserSessionManager.getDynamicPassword against a device bound to the account. The test
 * binds and lists the device, then wipes its cached password. It then asks for the password again
 * and expects the encoded password back in DeviceCache. A second request, for a UID the account
 * never bound, must fail with SDKStatus.EmErrServerUNoBindInfo.
 */
package com.taltalia.auth.impl;

import static org.junit.Assert.assertEquals;

import com.taltalia.devicecache.DeviceCache;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.ubell.publico.device.AppStart;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.AppCloud;
import standin.cloud.CloudStandIn;

/**
 * The dynamic password as the SDK's session manager asks for it, from the app's start behind
 * the test key: the listed device's password comes back into the device cache; a device the
 * account has no binding to is refused with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerCloudTest {

    @Test
    public void dynamicPasswordOfTheBoundDeviceOnly() throws Exception {
        // The shared cloud and the app start behind the key come first, because connect, bind and
        // the list call all go through them.
        CloudStandIn.shared();
        AppStart.behindKey();
        AppCloud.connect();
        AppCloud.bind("UID-DYN", "Loft", "pw6");
        AtomicReference<QvResult<List<QvDevice>>> listed = new AtomicReference<>();
        DeviceManager.getInstance().getDeviceList2(listed::set);
        assertEquals(0, AppCloud.await(listed).getCode());
        // Clearing the cached password makes the later equality prove that getDynamicPassword
        // wrote it, not the earlier list call.
        DeviceCache.findDevice("UID-DYN").setPassword(null);

        AtomicReference<Integer> code = new AtomicReference<>();
        UserSessionManager.getInstance().getDynamicPassword("UID-DYN", code::set);
        assertEquals(0, (int) AppCloud.await(code));
        assertEquals(QvEncrypt.EncodeDevicePassword("pw6"), DeviceCache.findDevice("UID-DYN").getPassword());

        // Emptied so that the next await reads the second call's code rather than the first call's
        // 0.
        code.set(null);
        UserSessionManager.getInstance().getDynamicPassword("UID-NONE", code::set);
        assertEquals(SDKStatus.EmErrServerUNoBindInfo, (int) AppCloud.await(code));
    }
}
