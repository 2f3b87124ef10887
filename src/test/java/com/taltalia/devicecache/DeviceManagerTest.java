/*
 * Checks that a device command answered with -10011 is sent exactly once more, and that only the
 * answer to that second send reaches the caller. setUp starts a loopback HTTP server that records
 * each request body and replies with the next queued error code, or 0 once the queue is empty.
 * setFpsLimit saves a local-mode device that points at that server and pumps the main looper until
 * the callback fires. SDKConfig.CGI_PROTOCOL is static, so it is switched to plain http for each
 * test and put back in tearDown.
 */
package com.taltalia.devicecache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The reconnect on -10011 (device timeout) in DeviceManager's connectDevice path, against a
 * loopback camera on the LAN (a local-mode device) whose answers carry the codes queued here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {
    private HttpServer camera;
    /**
     * The server handles requests off the test thread, hence a concurrent queue; the handler takes
     * one code per request.
     */
    private final Queue<Integer> errors = new ConcurrentLinkedQueue<>();
    /**
     * Holds every request body in arrival order; its size is how many times the command went out.
     */
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private String protocol;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which setFpsLimit reads back through getAddress().
        camera = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        camera.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The "\A" delimiter makes next() return the whole body as a single token.
                commands.add(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
            // An empty queue gives null, so every request after the queued codes is answered with
            // error 0.
            Integer error = errors.poll();
            byte[] out = ("<envelope><body><error>" + (error == null ? 0 : error)
                    + "</error><content></content></body></envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        camera.start();
        protocol = SDKConfig.CGI_PROTOCOL;
        SDKConfig.CGI_PROTOCOL = "http";
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SDKConfig.CGI_PROTOCOL = protocol;
        camera.stop(0);
    }

    /**
     * Returns the single code handed to the callback. The loop idles the main looper every 20 ms
     * for up to 10 s (500 × 20 ms) and stops as soon as a code arrives.
     */
    private int setFpsLimit(String umid) throws InterruptedException {
        QvDevice device = new QvDevice("admin", "secret", "127.0.0.1", camera.getAddress().getPort());
        device.setUmid(umid);
        device.setLocalMode(true);
        device.setAuthCode("123456");
        // setFpsLimit is given only the umid, so the device has to be in DeviceCache before the
        // call.
        DeviceCache.saveDevice(device);
        List<Integer> codes = new CopyOnWriteArrayList<>();
        DeviceManager.getInstance().setFpsLimit(umid, 1, codes::add);
        for (int i = 0; i < 500 && codes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one code is expected, so a retried command must not report twice.
        assertEquals(1, codes.size());
        return codes.get(0);
    }

    @Test
    public void timeoutIsRetriedOnceAndTheRetryAnswers() throws Exception {
        // First answer -10011, then the queue is empty and the retry gets 0, so the caller sees 0
        // after two requests.
        errors.add(-10011);

        assertEquals(0, setFpsLimit("RETRY0001"));
        assertEquals(2, commands.size());
    }

    @Test
    public void secondTimeoutReachesTheCaller() throws Exception {
        // With both answers -10011 there is no third send: the second timeout is passed on and
        // only two commands arrive.
        errors.add(-10011);
        errors.add(-10011);

        assertEquals(-10011, setFpsLimit("RETRY0002"));
        assertEquals(2, commands.size());
    }
}
