/*
 * Tests the device tab inside Robolectric with native SDK calls shadowed. It binds cameras through
 * the add, type-choose and bind screens, then checks the list's online dots and covers as cameras
 * stop and restart. It also checks online-listener bookkeeping when tabs close, and BitmapLoader's
 * refresh path. Each test starts from the shared cloud object and AppStart.connected. Screens are
 * built by hand from the intent the previous screen started, and waitFor polls conditions while
 * background work completes.
 */
package com.taltalia.ubell.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.taltalia.ubell.publico.device.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.device.add.view.DANewTypeChooseActivity;
import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.util.BitmapLoader;
import com.thomson.smartconnect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;

/**
 * The device tab: binding cameras by UID and password and the list with their online state
 * and covers, against the cloud and camera stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvP2PV1Api.class})
public class MainDeviceListFragmentTest {
    // Set afresh in start before each test.
    private CloudStandIn cloud;

    @Before
    public void start() throws Exception {
        System.setProperty("standin.camera.cgiPort", "0");
        System.setProperty("standin.camera.streamPort", "0");
        cloud = CloudStandIn.shared();
        AppStart.connected();
    }

    private static Intent next(Activity from) {
        // Idling first lets queued startActivity calls happen; the intent is then popped, so a
        // second call on the same activity returns null unless it started another.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** From the tab's add button, the manual bind screen; returns the screen opened after confirm. */
    private static DADeviceBindActivity bind(MainTabActivity tabs, String uid, String password, String name)
            throws InterruptedException {
        // Add button, then type chooser, then the online add button, then the bind form; each
        // screen is built from the intent popped by next.
        tabs.findViewById(R.id.main_device_btn_add_device).performClick();
        DANewTypeChooseActivity choose = Robolectric.buildActivity(DANewTypeChooseActivity.class, next(tabs)).setup().get();
        choose.findViewById(R.id.bt_add_online).performClick();
        DADeviceBindActivity screen = Robolectric.buildActivity(DADeviceBindActivity.class, next(choose)).setup().get();
        ((EditText) screen.findViewById(R.id.et_uid)).setText(uid);
        ((EditText) screen.findViewById(R.id.et_device_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_device_name)).setText(name);
        // Reset so waitFor reacts to the toast from this confirm, not from an earlier bind.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_confirm).performClick();
        // Returns once any toast is shown; callers check its text and what opened next.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return screen;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return a.getString(id);
    }

    @Test
    public void boundCamerasAreListedWithTheirStateAndCover() throws Exception {
        CameraStandIn front = CameraStandIn.start("G0060FRONT1", "front-pass");
        CameraStandIn back = CameraStandIn.start("G0060BACK02", "back-pass");
        // The cloud knows each camera's password, as the camera registered it.
        cloud.addDevice(front.getUid(), "PT", "IPC", 1, front.getPasswordHash());
        cloud.addDevice(back.getUid(), "PT", "IPC", 1, back.getPasswordHash());
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first bind, with no account yet, checks the password as later binds do.
        DADeviceBindActivity screen = bind(tabs, front.getUid(), "wrong-pass", "Front");
        assertEquals(text(screen, R.string.key_password_incorrect), toast());
        // A wrong password shows the incorrect-password toast and opens no screen.
        assertNull(next(screen));

        screen = bind(tabs, front.getUid(), "front-pass", "Front");
        assertEquals(text(screen, R.string.key_config_success), toast());
        // A successful bind opens the tab screen; for the back camera this intent is taken at the
        // listing below instead.
        assertEquals(MainTabActivity.class.getName(), next(screen).getComponent().getClassName());

        screen = bind(tabs, back.getUid(), "wrong-pass", "Back");
        assertEquals(text(screen, R.string.key_password_incorrect), toast());
        assertNull(next(screen));

        screen = bind(tabs, back.getUid(), "back-pass", "Back");
        assertEquals(text(screen, R.string.key_config_success), toast());

        // A cover left by an earlier live view of the front camera.
        File cover = new File(SDKVariates.THUMBNAIL_PATH, QvEncrypt.sha256(front.getUid() + "_1") + ".jpg");
        cover.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // A 32 by 18 JPEG is enough for the list to find and decode.
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        MainTabActivity listed = Robolectric.buildActivity(MainTabActivity.class, next(screen)).setup().get();
        SwipeRefreshLayout refresh = listed.findViewById(R.id.main_device_srl);
        // The listener is called directly through the layout's mListener field, as a pull gesture
        // would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        ListView list = listed.findViewById(R.id.main_device_lan_list_view);
        int online = R.drawable.device_status_online;
        // Waits for two rows with both dots online and the refresh ended, before asserting the
        // same values.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && state(list, 0) == online && state(list, 1) == online && !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Front", row(list, 0).<TextView>findViewById(R.id.tv_device_name).getText().toString());
        assertEquals(online, state(list, 0));
        assertEquals(online, state(list, 1));
        ImageView frontCover = row(list, 0).findViewById(R.id.iv_cover);
        waitFor(() -> frontCover.getDrawable() != null);
        // The bitmap's source path equal to the cover file shows it was decoded from that file.
        assertEquals(cover.getPath(), shadowOf(((BitmapDrawable) frontCover.getDrawable()).getBitmap()).getCreatedFromPath());

        // The back camera goes away: a refresh shows it offline; started again, online.
        back.stop();
        int offline = R.drawable.device_status_offline;
        // Each poll pulls again only once the last refresh has ended, until row 1 shows offline.
        waitFor(() -> refreshed(refresh) && state(list, 1) == offline);
        assertEquals(offline, state(list, 1));
        assertEquals(online, state(list, 0));
        // Restarted with the same uid and password, the back camera is expected online again after
        // further refreshes.
        back = CameraStandIn.start(back.getUid(), "back-pass");
        waitFor(() -> refreshed(refresh) && state(list, 1) == online);
        assertEquals(online, state(list, 1));
        front.stop();
        back.stop();
    }

    /** A closed device tab stops listening for online states; the next one listens in its place. */
    @Test
    public void closedDeviceListStopsListeningForOnlineStates() {
        // The live list inside the singleton: it grows when a tab opens, and after the first tab
        // is destroyed and a second opened, its size equals the open count again.
        List<?> listeners = ReflectionHelpers.getField(OnlineStatusManager.getInstance(), "onlineListeners");
        int before = listeners.size();
        ActivityController<MainTabActivity> first = Robolectric.buildActivity(MainTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int open = listeners.size();
        assertTrue(open > before);
        first.pause().stop().destroy();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(open, listeners.size());
    }

    /** A cover loaded again with refresh is decoded from its file, not taken from the disk cache. */
    @Test
    public void refreshedCoverIsDecodedAgainFromItsFile() throws Exception {
        File cover = new File(SDKVariates.THUMBNAIL_PATH, "refreshed-cover.jpg");
        cover.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        BitmapLoader loader = BitmapLoader.getInstance(RuntimeEnvironment.getApplication());
        Bitmap[] loaded = new Bitmap[1];
        // With refresh false the disk cache gets its copy after the callback, so the wait covers
        // both the callback and the cache.
        loader.loadBitmap(0, cover.getPath(), null, false, (bitmap, path) -> loaded[0] = bitmap);
        // The disk cache gets its copy after the bitmap is handed on.
        waitFor(() -> loaded[0] != null && loader.readDiskCache(cover.getPath()) != null);

        loaded[0] = null;
        // With refresh true, a source path equal to the cover file marks a decode from the file.
        loader.loadBitmap(0, cover.getPath(), null, true, (bitmap, path) -> loaded[0] = bitmap);
        waitFor(() -> loaded[0] != null);
        assertEquals(cover.getPath(), shadowOf(loaded[0]).getCreatedFromPath());
    }

    /** Pulls to refresh once more when the last refresh has ended; true when it has. */
    private static boolean refreshed(SwipeRefreshLayout refresh) {
        // Returns false while a refresh runs; otherwise it starts one more and returns true, so
        // each waitFor poll starts at most one refresh.
        if (refresh.isRefreshing()) {
            return false;
        }
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        return true;
    }

    private static View row(ListView list, int position) {
        // A fresh row is built with no view to reuse, so it reflects the adapter's current data
        // rather than what is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The image of the row's status dot. */
    private static int state(ListView list, int position) {
        // The left compound drawable of the name TextView; its resource id is compared with the
        // R.drawable status constants.
        Drawable icon = row(list, position).<TextView>findViewById(R.id.tv_device_name).getCompoundDrawables()[0];
        return shadowOf(icon).getCreatedFromResId();
    }
}
