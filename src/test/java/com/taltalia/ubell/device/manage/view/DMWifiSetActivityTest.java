/*
 * Sends home Wi-Fi details to a camera over its access point, by two routes. One opens the Wi-Fi
 * list directly with a DeviceAddInfo; the other uses the add-type screen's hotspot button followed
 * by the router screen. apCamera starts an unprovisioned camera on a free port and points the
 * app's access point host and port settings at it. networks sets the shadow WifiManager's scan
 * results, which the tests then announce with a SCAN_RESULTS_AVAILABLE_ACTION broadcast. grantWifi
 * plays Android's part by firing onAvailable on matching network callbacks. Both tests reach
 * DADeviceBindActivity with the camera holding the chosen SSID.
 */
package com.taltalia.ubell.device.manage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taltalia.ubell.publico.device.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DAAddTypeActivity;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.device.add.view.DARouterInfoActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.device.AppStart;
import com.thomson.smartconnect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;

/**
 * The home Wi-Fi is sent to a new camera through its own access point, chosen from the
 * phone's Wi-Fi list as the QR label flow opens it, or on the router screen after the add-type
 * screen's hotspot button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvP2PV1Api.class})
public class DMWifiSetActivityTest {

    // Runs before each test; no camera ports are set here, because apCamera sets its own.
    @Before
    public void start() throws Exception {
        CloudStandIn.shared();
        AppStart.connected();
    }

    /** A camera waiting for its Wi-Fi, reachable at the device access point's address setting. */
    private static CameraStandIn apCamera(String uid) throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed at once and only its
        // number is kept.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("standin.camera.cgiPort", String.valueOf(port));
        System.setProperty("standin.camera.streamPort", "0");
        CameraStandIn camera = CameraStandIn.start(uid, "label-pass").unprovisioned();
        System.setProperty("device.ap.host", "127.0.0.1");
        System.setProperty("device.ap.port", String.valueOf(port));
        return camera;
    }

    /** The networks the phone's Wi-Fi scan finds, each name with its signal level. */
    private static void networks(Object... ssidAndLevel) {
        // Arguments come in pairs, a String SSID then an Integer level. For example, ("IPC-0002",
        // -70, "home-net", -40) gives two results. An odd count or a wrong type throws while the
        // list is being built.
        List<ScanResult> found = new ArrayList<>();
        for (int i = 0; i < ssidAndLevel.length; i += 2) {
            ScanResult network = new ScanResult();
            network.SSID = (String) ssidAndLevel[i];
            network.level = (Integer) ssidAndLevel[i + 1];
            // Every network is reported as WPA2 protected.
            network.capabilities = "[WPA2-PSK-CCMP]";
            found.add(network);
        }
        // This only sets the results; the tests send SCAN_RESULTS_AVAILABLE_ACTION afterwards so
        // the list screens pick them up.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(found);
    }

    @Test
    public void homeWifiReachesTheCameraThroughItsAccessPoint() throws Exception {
        CameraStandIn camera = apCamera("G0060AP0001");
        Context app = RuntimeEnvironment.getApplication();
        networks("home-net", -40);
        DeviceAddInfo info = new DeviceAddInfo();
        info.setUid(camera.getUid());
        info.setAuthCode("label-pass");
        Intent intent = new Intent(app, DMWifiListActivity.class).putExtra("device_add_info", info)
                .putExtra("intent_wifi_set_type", 1);
        DMWifiListActivity wifiList = Robolectric.buildActivity(DMWifiListActivity.class, intent).setup().get();
        // The results are announced after the list screen is up, so its receiver is already
        // registered to get them.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ListView networks = wifiList.findViewById(R.id.lv_devices);
        // Waits until the adapter shows the scanned network; home-net is the only one, so row 0 is
        // home-net.
        waitFor(() -> networks.getAdapter().getCount() > 0);
        networks.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Built from the intent the list screen started when its row was clicked.
        DMWifiSetActivity wifiSet = Robolectric.buildActivity(DMWifiSetActivity.class,
                shadowOf(wifiList).getNextStartedActivity()).setup().get();
        ((EditText) wifiSet.findViewById(R.id.et_wifi_password)).setText("home-pass");
        wifiSet.findViewById(R.id.btn_next).performClick();
        // Idle so the work posted by the next click registers its network request before that
        // request is granted.
        shadowOf(Looper.getMainLooper()).idle();
        // Android grants the Wi-Fi network that the app asked to keep.
        grantWifi("com.taltalia.util.WifiConnector2");

        // The bind screen starting marks the Wi-Fi details as sent; the SSID check follows it.
        waitFor(() -> shadowOf(wifiSet).peekNextStartedActivity() != null);
        assertEquals("home-net", camera.wifiSsid());
        Intent bind = shadowOf(wifiSet).getNextStartedActivity();
        assertEquals(DADeviceBindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(camera.getUid(), ((DeviceAddInfo) bind.getParcelableExtra("device_add_info")).getUid());
        camera.stop();
    }

    /** Android grants the Wi-Fi networks that the app asked for through the named class. */
    private static void grantWifi(String requester) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (callback.getClass().getName().startsWith(requester)) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
        }
    }

    // The same waiting hop as in the sound test: peek inside the wait, then take the start off the
    // queue and build the activity.
    private static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** From the add-type screen's hotspot button: the camera's hotspot joined, the home network picked and its password typed. */
    @Test
    public void hotspotAddFromTheAddTypeScreenBindsTheCamera() throws Exception {
        CameraStandIn camera = apCamera("G0060AP0002");
        // Registers the camera with the cloud so the bind at the end can succeed.
        CloudStandIn.shared().addDevice(camera.getUid(), "PT", "IPC", 1, camera.getPasswordHash());
        Context app = RuntimeEnvironment.getApplication();
        // the camera's hotspot ends as its uid does
        networks("IPC-0002", -70, "home-net", -40);

        DeviceAddInfo info = new DeviceAddInfo();
        info.setUid(camera.getUid());
        info.setAuthCode("label-pass");
        DAAddTypeActivity type = Robolectric.buildActivity(DAAddTypeActivity.class,
                new Intent(app, DAAddTypeActivity.class).putExtra("device_add_info", info)).setup().get();
        type.findViewById(R.id.bt_add_ap).performClick();
        // The scan broadcast comes after the click, and the wait below holds until a network
        // callback is registered, so the grantWifi call that follows has a request to answer.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        waitFor(() -> !shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks().isEmpty());
        // the phone joins the camera's hotspot
        grantWifi("com.taltalia.util.WifiConnector$");
        DARouterInfoActivity router = follow(type, DARouterInfoActivity.class);
        // The router screen opens the Wi-Fi list for the home network at once.
        Intent listIntent = shadowOf(router).getNextStartedActivity();
        DMWifiListActivity wifiList = Robolectric.buildActivity(DMWifiListActivity.class, listIntent).setup().get();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ListView networks = wifiList.findViewById(R.id.lv_devices);
        // Both scanned networks are listed before the click; the network taken from row 0 is
        // home-net, as the camera's SSID shows below.
        waitFor(() -> networks.getAdapter().getCount() > 1);
        networks.performItemClick(null, 0, 0);
        // Robolectric does not pass results between separately built activities, so the list's
        // result intent is handed to the router by hand, along with the intent that started the
        // list.
        shadowOf(router).receiveResult(listIntent, 0, shadowOf(wifiList).getResultIntent());
        ((EditText) router.findViewById(R.id.et_password)).setText("home-pass");
        router.findViewById(R.id.bt_next).performClick();

        DMWifiSetActivity wifiSet = follow(router, DMWifiSetActivity.class);
        // The password was typed on the router screen, so next is clicked without entering one
        // here.
        wifiSet.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only WifiConnector2 callbacks are answered this time, for the home network request made
        // when next was clicked.
        grantWifi("com.taltalia.util.WifiConnector2");
        DADeviceBindActivity bind = follow(wifiSet, DADeviceBindActivity.class);
        assertEquals("home-net", camera.wifiSsid());
        assertEquals("home-pass", camera.wifiPassword());
        bind.findViewById(R.id.bt_confirm).performClick();
        // Confirming on the bind screen leads to the main tabs, whose device list must hold
        // exactly one row, named Device1.
        MainTabActivity tabs = follow(bind, MainTabActivity.class);
        ListView devices = tabs.findViewById(R.id.main_device_lan_list_view);
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1);
        assertEquals("Device1", ((TextView) devices.getAdapter().getView(0, null, devices).findViewById(R.id.tv_device_name)).getText().toString());
        assertTrue(OnlineStatusManager.getInstance().isOnline(camera.getUid()));
        camera.stop();
    }
}
