package com.taltalia.ubell.device.manage.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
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
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;

/**
 * J8: the home Wi-Fi is sent to a new camera through its own access point, chosen from the
 * phone's Wi-Fi list as the QR label flow opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvP2PV1Api.class})
public class DMWifiSetActivityTest {

    @Before
    public void start() throws Exception {
        CloudStandIn.shared();
        AppStart.behindKey();
        // Under Robolectric the SDK's one-second waits for the user server pass at once.
        waitFor(() -> DownChannelManager.getInstance().isInit());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void homeWifiReachesTheCameraThroughItsAccessPoint() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("standin.camera.cgiPort", String.valueOf(port));
        System.setProperty("standin.camera.streamPort", "0");
        CameraStandIn camera = CameraStandIn.start("G0060AP0001", "label-pass").unprovisioned();
        // The device access point's address setting, pointed at the camera stand-in.
        System.setProperty("device.ap.host", "127.0.0.1");
        System.setProperty("device.ap.port", String.valueOf(port));

        Context app = RuntimeEnvironment.getApplication();
        ScanResult home = new ScanResult();
        home.SSID = "home-net";
        home.level = -40;
        home.capabilities = "[WPA2-PSK-CCMP]";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(home));
        DeviceAddInfo info = new DeviceAddInfo();
        info.setUid(camera.getUid());
        info.setAuthCode("label-pass");
        Intent intent = new Intent(app, DMWifiListActivity.class).putExtra("device_add_info", info)
                .putExtra("intent_wifi_set_type", 1);
        DMWifiListActivity wifiList = Robolectric.buildActivity(DMWifiListActivity.class, intent).setup().get();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ListView networks = wifiList.findViewById(R.id.lv_devices);
        waitFor(() -> networks.getAdapter().getCount() > 0);
        networks.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        DMWifiSetActivity wifiSet = Robolectric.buildActivity(DMWifiSetActivity.class,
                shadowOf(wifiList).getNextStartedActivity()).setup().get();
        ((EditText) wifiSet.findViewById(R.id.et_wifi_password)).setText("home-pass");
        wifiSet.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Android grants the Wi-Fi network that the app asked to keep.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (callback.getClass().getName().startsWith("com.taltalia.util.WifiConnector2")) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
        }

        waitFor(() -> shadowOf(wifiSet).peekNextStartedActivity() != null);
        assertEquals("home-net", camera.wifiSsid());
        Intent bind = shadowOf(wifiSet).getNextStartedActivity();
        assertEquals(DADeviceBindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(camera.getUid(), ((DeviceAddInfo) bind.getParcelableExtra("device_add_info")).getUid());
        camera.stop();
    }
}
