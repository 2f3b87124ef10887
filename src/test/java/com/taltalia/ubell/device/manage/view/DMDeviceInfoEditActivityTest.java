/*
 * Renames the device from the edit screen reached through settings, then builds a fresh
 * MainTabActivity and checks that the first row of its device list shows the new name. The list
 * fills asynchronously, so the wait covers both the adapter being set and its having a row before
 * getView builds row 0.
 */
package com.taltalia.ubell.device.manage.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.video.view.LiveFixture;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The new name is kept by the cloud and shown in the device list. */
public class DMDeviceInfoEditActivityTest extends SettingsScreen {

    @Test
    public void renameShowsInTheDeviceList() throws Exception {
        click(R.id.ll_edit_info);
        DMDeviceInfoEditActivity edit = (DMDeviceInfoEditActivity) LiveFixture.next(settings, DMDeviceInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_device_name)).setText("Back gate");
        edit.findViewById(R.id.bt_save).performClick();
        // The edit screen finishing marks the save as done.
        LiveFixture.await(edit::isFinishing);

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = tabs.findViewById(R.id.main_device_lan_list_view);
        LiveFixture.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_device_name);
        assertEquals("Back gate", name.getText().toString());
    }
}
