/*
 * Checks that the fields of a service key given to QvSdkFacade land in SDKVariates when initSdk
 * runs, and that a key with only two fields is rejected. ShadowQvJniApi takes the place of the
 * native API calls, so initSdk runs without the native library.
 */
package com.taltalia.devicecache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taltalia.publico.common.SDKVariates;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.natives.ShadowQvJniApi;

/**
 * The service key: its fields reach the core when the SDK starts, and a key with too few fields
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowQvJniApi.class)
public class QvSdkFacadeTest {

    @After
    public void tearDown() {
        // localMode is static, so it is turned back off for the tests that follow.
        SDKVariates.localMode = false;
    }

    @Test
    public void serviceKeyFieldsBecomeOemAndAppIdAtInit() {
        Application app = RuntimeEnvironment.getApplication();
        // OEM_ID and APP_ID are cleared first, so the assertions can only pass if initSdk wrote
        // them.
        SDKVariates.OEM_ID = null;
        SDKVariates.APP_ID = -1;
        // Local mode stops initSdk right after the core parameters are set.
        SDKVariates.localMode = true;

        TestServiceKey.supply()
                .setAccessInfo(app.getFilesDir() + "/album", app.getFilesDir() + "/video", app.getFilesDir() + "/thumb")
                .initSdk(app);

        // The first key field becomes OEM_ID and the second becomes APP_ID, parsed as an int.
        assertEquals(TestServiceKey.SERVICE_ID, SDKVariates.OEM_ID);
        assertEquals(TestServiceKey.APP_ID, SDKVariates.APP_ID);
    }

    @Test(expected = IllegalArgumentException.class)
    public void keyWithFewerThanThreeFieldsIsRefused() {
        // The key "G0060&7" has only two fields, so setServiceKey throws.
        QvSdkFacade.getInstance().setServiceKey(TestServiceKey.encode(TestServiceKey.SERVICE_ID, "7"));
    }
}
