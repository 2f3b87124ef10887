/*
 * Deletes call-log entries through the UI, using the helpers of MainMessageListFragmentTest.
 * openCallLog leaves three alarms on camera CAM1, and waitFor polls while it advances the main
 * looper. First one entry is selected by long click and deleted. Then a new ring and a refresh
 * show what the server kept. Last, everything is deleted from the title bar, and the empty list is
 * refreshed by a drag. Each delete is confirmed by pressing the positive button of the alert that
 * is showing.
 */
package com.taltalia.ubell.main.view;

import static com.taltalia.ubell.main.view.MainMessageListFragmentTest.drag;
import static com.taltalia.ubell.main.view.MainMessageListFragmentTest.openCallLog;
import static com.taltalia.ubell.main.view.MainMessageListFragmentTest.types;
import static com.taltalia.ubell.main.view.MainMessageListFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.taltalia.ubell.publico.widget.XRefreshView.XRefreshView;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.CameraStandIn;

/** Deleting call-log entries, selected or all, here and on the alarm server. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageDeleteTest {

    @Test
    public void deletesOneThenAll() throws Exception {
        MainTabActivity tabs = openCallLog();
        // Keeps the last MainMessageListFragment among the tab's fragments. If there is none, it
        // stays null and the getView call below throws.
        MainMessageListFragment log = null;
        for (Object fragment : tabs.getSupportFragmentManager().getFragments()) {
            log = fragment instanceof MainMessageListFragment ? (MainMessageListFragment) fragment : log;
        }
        ListView list = tabs.findViewById(R.id.lv_alarm);
        waitFor(() -> list.getCount() == 3);
        // The list starts as "2 19 19", so a long click on position 1 selects a type-19 entry.
        // Deleting it should leave "2 19".
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        log.getView().findViewById(R.id.iv_delete).performClick();
        // Must follow the delete click, because confirm looks for the dialog that click showed.
        confirm();
        waitFor(() -> list.getCount() == 2);
        assertEquals("2 19", types(tabs));
        // the server kept the others: a new ring and a fresh load show them with it
        CameraStandIn.find("CAM1").ring();
        ((XRefreshView) tabs.findViewById(R.id.xfv_main)).startRefresh();
        waitFor(() -> list.getCount() == 3);
        // The new ring is the newest, so it comes first: 19, then the two kept entries, 2 and 19.
        assertEquals("19 2 19", types(tabs));
        // the title bar's cancel leaves edit mode, then its delete asks to delete all
        log.mTitlebar.getRightImageButton().performClick();
        log.mTitlebar.getRightImageButton().performClick();
        confirm();
        // Deleting all empties the list, so types would give "" here.
        waitFor(() -> list.getCount() == 0);
        CameraStandIn.find("CAM1").ring();
        // a pull on the empty list's hint, as a finger gives it to the page
        drag((View) tabs.findViewById(R.id.xfv_main).getParent(), 100, 200, 300);
        waitFor(() -> list.getCount() == 1);
        assertEquals("19", types(tabs));
    }

    private static void confirm() {
        AlertDialog ask = null;
        // Keeps the last dialog in the shown list that is an AlertDialog still showing. If none
        // matches, ask stays null and the click below throws.
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            ask = dialog instanceof AlertDialog && ((AlertDialog) dialog).isShowing() ? (AlertDialog) dialog : ask;
        }
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
