/*
 * Drives the Me tab of a fully started MainTabActivity under Robolectric and checks three things:
 * the version text, the browser intent from the privacy button, and the tap sequence on icon,
 * version and name that opens TestInfoActivity. A wrong sequence must start nothing, and the right
 * one must then work. Every click goes through tap, which drains the main looper before the next
 * click.
 */
package com.taltalia.ubell.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.test.view.TestInfoActivity;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.cloud.CloudStandIn;

/** The Me tab's version line, privacy link and hidden tap sequence. */
@RunWith(RobolectricTestRunner.class)
public class MainMeFragmentTest {

    @Test
    public void meTabShowsVersionOpensPrivacyAndDebugScreenOnExactSequence() throws Exception {
        // The cloud and AppStart.behindKey must both run before the activity is built, because the
        // activity's start expects the SDK to be set up.
        CloudStandIn.shared();
        AppStart.behindKey();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tap(tabs, R.id.main_iv_me);
        assertEquals("1.0 (2020-12-11)", ((TextView) tabs.findViewById(R.id.tv_version_about)).getText().toString());

        ShadowActivity shadow = shadowOf(tabs);
        // Empties the queue of started activities, so the next read returns only what the privacy
        // tap started.
        shadow.clearNextStartedActivities();
        tap(tabs, R.id.bt_privacy_policy);
        Intent browse = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://203.0.113.10/privacy/privacy_policy.html", browse.getDataString());

        // icon, version, name: -3, not -18
        for (int id : new int[]{R.id.iv_icon, R.id.tv_version_about, R.id.tv_app_name}) {
            tap(tabs, id);
        }
        // The privacy intent was already taken off the queue above, so null here means the three
        // taps started nothing.
        assertNull(shadow.getNextStartedActivity());
        // icon, icon, version, version, name: -2, -6, -18
        for (int id : new int[]{R.id.iv_icon, R.id.iv_icon, R.id.tv_version_about, R.id.tv_version_about, R.id.tv_app_name}) {
            tap(tabs, id);
        }
        // Fails with a NullPointerException rather than an assertion if the sequence started no
        // activity.
        assertEquals(TestInfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    private static void tap(MainTabActivity tabs, int id) {
        // performClick runs the listener at once. Anything the listener posts waits for the idle
        // below.
        tabs.findViewById(id).performClick();
        // ButterKnife lets the next click through after its posted reset
        shadowOf(Looper.getMainLooper()).idle();
    }
}
