/*
 * Changes the device password from settings, then checks the toast and the camera's stored hash.
 * It then goes back to the device list, forces a refresh, opens the preview and settings again and
 * syncs the time zone to the camera. The final sync, with +09:30, shows a request made after the
 * refresh reaching the camera.
 */
package com.taltalia.ubell.device.manage.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.video.view.LiveFixture;
import com.taltalia.ubell.video.view.PreviewActivity;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;

/**
 * A good new password reaches the camera; the screen closes when the camera, registering
 * again under it, changes its online state; back on the refreshed device list, the app talks to
 * the camera under the new password.
 */
public class DMPasswordModifyActivityTest extends SettingsScreen {

    @Test
    public void goodPasswordReachesTheCamera() throws Exception {
        click(R.id.ll_modify_password);
        DMPasswordModifyActivity modify = (DMPasswordModifyActivity) LiveFixture.next(settings, DMPasswordModifyActivity.class);
        ((EditText) modify.findViewById(R.id.et_old_password)).setText(LiveFixture.PASSWORD);
        ((EditText) modify.findViewById(R.id.et_new_password)).setText("24681357");
        ((EditText) modify.findViewById(R.id.et_confirm_password)).setText("24681357");
        modify.findViewById(R.id.bt_confirm).performClick();
        LiveFixture.await(modify::isFinishing);

        assertEquals(modify.getString(R.string.dm_password_modified), ShadowToast.getTextOfLatestToast());
        assertEquals(QvEncrypt.EncodeDevicePassword("24681357"), camera.getPasswordHash());

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        SwipeRefreshLayout refresh = tabs.findViewById(R.id.main_device_srl);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly. This runs the refresh without any touch gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // isRefreshing turning false marks the reload as finished, so the list is read only after
        // it.
        LiveFixture.await(() -> !refresh.isRefreshing());
        ListView list = tabs.findViewById(R.id.main_device_lan_list_view);
        // Clicking the first row's cover image opens PreviewActivity for that device.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_cover).performClick();
        // preview and settings are SettingsScreen fields, reassigned here to the newly opened
        // screens.
        preview = (PreviewActivity) LiveFixture.next(tabs, PreviewActivity.class);
        settings = openSettings();
        // A zone different from the +05:30 used elsewhere means a match here can only come from
        // this sync.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:30"));
        click(R.id.bt_syn_time);
        LiveFixture.await(() -> camera.timeZone().contains("09:30"));
    }
}
