/*
 * Builds MeAboutActivity directly, after the same cloud and AppStart set-up the tabs use. It
 * checks the version line, then that five taps in the order icon, icon, version, version, name
 * start TestInfoActivity. The main looper is drained after set-up and after each tap, so posted
 * work runs before the next step.
 */
package com.taltalia.ubell.me.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.test.view.TestInfoActivity;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

/** The About screen, which no code opens: it works when opened. */
@RunWith(RobolectricTestRunner.class)
public class MeAboutActivityTest {

    @Test
    public void aboutShowsVersionAndOpensDebugScreenOnItsSequence() throws Exception {
        CloudStandIn.shared();
        AppStart.behindKey();
        MeAboutActivity about = Robolectric.buildActivity(MeAboutActivity.class).setup().get();
        // Runs the work posted during set-up before the version text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0 (2020-12-11)", ((TextView) about.findViewById(R.id.tv_version_about)).getText().toString());

        // icon, icon, version, version, name: -2, -6, -18
        for (int id : new int[]{R.id.iv_icon, R.id.iv_icon, R.id.tv_version_about, R.id.tv_version_about, R.id.tv_app_name}) {
            about.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The taps come straight after set-up with no wrong sequence first. If nothing was
        // started, the call on the null intent throws.
        assertEquals(TestInfoActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
