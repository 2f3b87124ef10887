/*
 * Checks the result codes that the SDK facade hands its callbacks in two cases: an account-bound
 * call made in a login mode that does not allow it, and a call made with nobody logged in. setUp
 * saves the static SDKConfig.loginMode and AUTH_MANAGER_V2 values and forces AUTH_MANAGER_V2 on.
 * The tests then switch loginMode before each call. tearDown puts both values back and clears the
 * shared preferences, so a no-login user name stored by one test cannot change the codes seen by
 * the next.
 */
package com.taltalia.auth.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.publico.utils.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The codes the access check answers per login mode, seen through the facade's calls, with no user
 * logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAuthGuardTest {
    /**
     * The global SDKConfig values as they were before the test, restored in tearDown because every
     * test rewrites them.
     */
    private Integer loginMode;
    private boolean authV2;
    /**
     * Collects the codes from each callback in call order.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
        loginMode = SDKConfig.loginMode;
        authV2 = SDKConfig.AUTH_MANAGER_V2;
        SDKConfig.AUTH_MANAGER_V2 = true;
    }

    @After
    public void tearDown() {
        SDKConfig.loginMode = loginMode;
        SDKConfig.AUTH_MANAGER_V2 = authV2;
        SpUtil.getInstance().getSP().edit().clear().commit();
    }

    /**
     * Sets the mode and runs removeAlarms for one alarm id, then returns the first code its
     * callback gave. The list is cleared first so that a code left from an earlier call is not
     * read. get(0) relies on the callback having run before removeAlarms returns.
     */
    private int removeAlarmsIn(int mode) {
        SDKConfig.loginMode = mode;
        codes.clear();
        QvSdkFacade.getInstance().removeAlarms(Collections.singletonList("1"), codes::add);
        return codes.get(0);
    }

    @Test
    public void callOutsideItsLoginModesGets10013() {
        // login is open to modes 0 and 3, loginWithSavedUser only to mode 1.
        SDKConfig.loginMode = 1;
        // Each call runs in a mode its own check rejects, so both callbacks append -10013 in
        // order.
        QvSdkFacade.getInstance().login("user", "pwd", result -> codes.add(result.getCode()));
        SDKConfig.loginMode = 0;
        QvSdkFacade.getInstance().loginWithSavedUser(codes::add);

        assertEquals(java.util.Arrays.asList(-10013, -10013), codes);
    }

    @Test
    public void loggedOutCodeDependsOnMode() {
        // Modes 0 and 3 give the same -10005 when nobody is logged in.
        assertEquals(-10005, removeAlarmsIn(0));
        assertEquals(-10005, removeAlarmsIn(3));
        // No-login mode: -10014 until an account has been registered, then -1.
        assertEquals(-10014, removeAlarmsIn(1));
        // Stores a no-login user name, which changes the mode-1 answer from -10014 to -1; the
        // preference clear in tearDown removes it again.
        SpUtil.getInstance().setNoLoginUserName("guest");
        assertEquals(-1, removeAlarmsIn(1));
    }
}
