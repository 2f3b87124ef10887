/*
 * Checks the XML envelopes HttpDeviceManager posts to a camera, played by a JDK HttpServer on a
 * loopback port, and how each reply reaches the caller. setUp starts the server, forces the global
 * CGI protocol to plain http and sets the static context. Each test sets a reply built by
 * envelope(), calls one manager method, then searches the first recorded request for expected
 * elements. Results come back either as an Rx stream, checked with blockingFirst or a
 * TestObserver, or, for PTZ, through a listener polled while the main looper is idled. tearDown
 * restores the protocol and stops the server.
 */
package com.taltalia.qvweb.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Device CGI XML commands sent by HttpDeviceManager to a loopback camera that records each posted
 * envelope and answers with a fixed reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDeviceManagerTest {

    private HttpServer camera;
    /**
     * Written by the server thread and read by the test thread, hence copy-on-write.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the server thread sees the reply the test set just before making its call.
     */
    private volatile String reply;
    private String protocol;

    @Before
    public void setUp() throws Exception {
        camera = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        camera.createContext("/tdkcgi", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // Removes whitespace between tags, so "<a>\n  <b>" is stored as "<a><b>"; the contains
            // checks then hold whether or not the request is pretty-printed.
            posted.add(body.toString("UTF-8").replaceAll(">\\s+<", "><"));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        camera.start();
        protocol = SDKConfig.CGI_PROTOCOL;
        // The loopback server has no TLS; the previous value is kept in protocol for tearDown.
        SDKConfig.CGI_PROTOCOL = "http";
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SDKConfig.CGI_PROTOCOL = protocol;
        camera.stop(0);
    }

    private QvDevice device() {
        // The address and port of the started server, so setUp must have run first.
        QvDevice device = new QvDevice("admin", "secret", "127.0.0.1", camera.getAddress().getPort());
        device.setSecurity("1");
        return device;
    }

    /**
     * Wraps a device error code and raw content XML in the reply shape the manager reads;
     * envelope(-3, "") gives an empty content element.
     */
    private static String envelope(int error, String content) {
        return "<envelope><body><error>" + error + "</error><content>" + content + "</content></body></envelope>";
    }

    @Test
    public void getWifiListPostsCommandAndReadsNetworks() {
        // Three networks: id 2 has an empty SSID and id 3 has a non-numeric rssi. Only id 2 is
        // expected to be dropped, leaving ids 1 and 3.
        reply = envelope(0, "<wifi><id>1</id><ssid>home</ssid><rssi>-45</rssi><encrypt>2</encrypt></wifi>"
                + "<wifi><id>2</id><ssid></ssid><rssi>-80</rssi><encrypt>1</encrypt></wifi>"
                + "<wifi><id>3</id><ssid>guest</ssid><rssi>weak</rssi><encrypt>1</encrypt></wifi>");

        List<QvDeviceWifiInfo> list = HttpDeviceManager.getInstance().getWifiList(device())
                .timeout(10, TimeUnit.SECONDS).blockingFirst();

        String request = posted.get(0);
        assertTrue(request, request.contains("<command>get.wifi.list</command>"));
        assertTrue(request, request.contains("<username>admin</username>"));
        assertTrue(request, request.contains("<password>secret</password>"));
        // With the username admin no passwordencode element is sent; compare the adminapp2 case
        // below, where it is present with value 1.
        assertFalse(request, request.contains("<passwordencode>"));
        // The network without an SSID is skipped; encrypt "1" is an open network.
        assertEquals(2, list.size());
        assertEquals("home", list.get(0).getSsid());
        assertEquals(-45, list.get(0).getRssi());
        assertTrue(list.get(0).isEncrypt());
        // The second kept entry is id 3, which shows that its rssi of "weak" did not cause it to
        // be skipped.
        assertEquals(3, list.get(1).getId());
        assertFalse(list.get(1).isEncrypt());
    }

    @Test
    public void deviceErrorCodeReachesTheObserver() throws Exception {
        reply = envelope(-3, "");
        QvDevice device = device();
        // Switching to adminapp2 is what makes the request carry passwordencode 1, asserted below.
        device.setUsername("adminapp2");

        // State 1 is expected to go out as the value video_on.
        TestObserver<Integer> observer = HttpDeviceManager.getInstance().setVideoSwitchState(device, 1).test();
        observer.await(10, TimeUnit.SECONDS);

        String request = posted.get(0);
        assertTrue(request, request.contains("<command>set.videoswitch.vionoff</command>"));
        assertTrue(request, request.contains("<vionoff><value>video_on</value></vionoff>"));
        assertTrue(request, request.contains("<passwordencode>1</passwordencode>"));
        // A failing reply must end the stream with an error only, with no value emitted before it.
        observer.assertNoValues();
        observer.assertError(e -> e instanceof EmitterUtils.ExtError && ((EmitterUtils.ExtError) e).getResult() == -3);
    }

    @Test
    public void setUnlockPasswordSendsNewAndOldInTheirOwnFields() throws Exception {
        reply = envelope(0, "");

        // Old password comes before new in the arguments; the asserts check that each lands in its
        // own element and that they are not swapped.
        TestObserver<Integer> observer = HttpDeviceManager.getInstance()
                .setUnlockPassword(device(), "old-pin", "new-pin").test();
        observer.await(10, TimeUnit.SECONDS);

        // An error-0 reply is emitted as the single value 0.
        observer.assertValue(0);
        String request = posted.get(0);
        assertTrue(request, request.contains("<newpassword>new-pin</newpassword>"));
        assertTrue(request, request.contains("<oldpassword>old-pin</oldpassword>"));
    }

    @Test
    public void panTiltMoveIsReportedToTheListener() throws Exception {
        reply = envelope(0, "");
        // Slot 0 counts onSuccess calls and slot 1 holds the last onFail code. An array lets the
        // anonymous listener write to it.
        final int[] result = {0, 0};
        OnPTZRunningListener listener = new OnPTZRunningListener() {
            @Override
            public void onSuccess() {
                result[0]++;
            }

            @Override
            public void onFail(int code) {
                result[1] = code;
            }
        };

        // Direction 2 with false is expected to post the position value left.
        HttpDeviceManager.getInstance().setPTZ(device(), 2, false, listener);
        // Waits up to 200 × 25 ms = 5 s, idling the main looper each pass so callbacks posted
        // there run. The loop stops as soon as either listener method has fired.
        for (int i = 0; i < 200 && result[0] == 0 && result[1] == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one onSuccess call; a failure would leave slot 0 at 0 and fail here.
        assertEquals(1, result[0]);
        String request = posted.get(0);
        assertTrue(request, request.contains("<command>set.ptz.position</command>"));
        assertTrue(request, request.contains("<position><value>left</value></position>"));
    }
}
