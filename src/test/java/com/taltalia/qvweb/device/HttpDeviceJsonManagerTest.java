/*
 * Checks the JSON commands HttpDeviceJsonManager posts to a camera, played by a JDK HttpServer on
 * a loopback port. setUp starts the server, forces the global CGI protocol to plain http and sets
 * the static application context. Each test then stores a fixed reply, calls one manager method
 * with a device() aimed at the server's port, and reads the first posted body back through
 * request(). The handler runs on the server's own thread, so it shares the posted list and the
 * reply field with the test thread. tearDown restores the saved protocol and stops the server.
 */
package com.taltalia.qvweb.device;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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

/**
 * Device CGI JSON commands sent by HttpDeviceJsonManager to a loopback camera that records each
 * posted request and answers with a fixed reply.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDeviceJsonManagerTest {

    /**
     * Bound to an ephemeral loopback port chosen in setUp, so parallel runs do not collide on a
     * fixed port.
     */
    private HttpServer camera;
    /**
     * The handler thread appends and the test thread reads, so a copy-on-write list keeps both
     * views consistent without locking.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread writes it and the server thread reads it. It must be set
     * before the manager call, or the handler fails on a null reply.
     */
    private volatile String reply;
    /**
     * Holds SDKConfig.CGI_PROTOCOL as it was before setUp changed it, so tearDown can put the
     * global back.
     */
    private String protocol;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which device() reads back through getAddress().
        camera = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        camera.createContext("/tdkcgi", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads the whole request body. read returns -1 at end of stream, and with a non-empty
            // buffer it never returns 0, so the loop ends only at end of input.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // Every request is recorded in arrival order; the tests only look at index 0, the
            // single command each one sends.
            posted.add(body.toString("UTF-8"));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The reply length is known up front, so it is sent as a fixed Content-Length rather
            // than chunked.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        camera.start();
        protocol = SDKConfig.CGI_PROTOCOL;
        // The loopback server speaks plain HTTP, so the protocol is switched for the test; the old
        // value was saved one line earlier so tearDown can restore it for other tests.
        SDKConfig.CGI_PROTOCOL = "http";
        // Gives the static SDK context Robolectric's application before any manager call is made.
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SDKConfig.CGI_PROTOCOL = protocol;
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        camera.stop(0);
    }

    private QvDevice device() {
        // Requires setUp to have started the camera, since the port comes from its bound address.
        QvDevice device = new QvDevice("admin", "secret", "127.0.0.1", camera.getAddress().getPort());
        device.setSecurity("1");
        return device;
    }

    private JsonObject request() {
        // Parses only the first recorded body; it throws if nothing was posted, which fails the
        // test.
        return JsonParser.parseString(posted.get(0)).getAsJsonObject();
    }

    @Test
    public void getHardwareInfoPostsCommandAndReadsReply() {
        // chargesource 7 in this reply is the value the test expects to come back as -1, and
        // voltametertemp 253 is expected as 25.3.
        reply = "{\"body\":{\"command\":\"getHWInfo\",\"error\":0,\"content\":{\"batquantity\":80,"
                + "\"voltametertemp\":253,\"chargesource\":7,\"chargestatus\":1}}}";

        // The timeout turns a reply that never arrives into a TimeoutException after 10 s, instead
        // of a blockingFirst that hangs.
        QvDeviceHardwareInfo info = HttpDeviceJsonManager.getInstance().getHardwareInfo(device())
                .timeout(10, TimeUnit.SECONDS).blockingFirst();

        JsonObject header = request().getAsJsonObject("header");
        assertEquals("getHWInfo", request().getAsJsonObject("body").get("command").getAsString());
        assertEquals("1", header.get("security").getAsString());
        assertEquals("admin", header.get("username").getAsString());
        assertEquals("secret", header.get("password").getAsString());
        // With the plain admin account, the JSON header still carries passwordencode 1 next to the
        // password.
        assertEquals(1, header.get("passwordencode").getAsInt());
        assertEquals(80, info.getBatQuality());
        // Tenths of a degree; an unknown charge source is -1.
        assertEquals(25.3, info.getVoltmeterTemp(), 1e-9);
        assertEquals(-1, info.getChargeSource());
        assertEquals(1, info.getChargeStatus());
    }

    @Test
    public void setPIRConfigSendsScheduleAndCarriesDeviceError() throws Exception {
        // Error -3 with no content tests that a device-side failure becomes an error, not a value.
        reply = "{\"body\":{\"command\":\"setPIRCfg\",\"error\":-3}}";
        // The booleans come out as 1 and 0 in the request: true becomes enabled 1, false becomes
        // linkRecord 0, and 2 stays sensitivity 2.
        QvDevicePIRConfigInfo config = new QvDevicePIRConfigInfo(true, 2, false);
        List<QvDevicePIRConfigInfo.Schedule> schedules = new ArrayList<>();
        // One schedule is in range and one is out of range, so the request shows which entries the
        // manager keeps.
        for (int week : new int[]{6, 9}) {
            QvDevicePIRConfigInfo.Schedule schedule = new QvDevicePIRConfigInfo.Schedule();
            schedule.setWeek(week);
            schedule.setEnable(true);
            schedule.setStart("08:00");
            schedule.setEnd("18:30");
            schedules.add(schedule);
        }
        config.setScheduleList(schedules);

        TestObserver<Integer> observer = HttpDeviceJsonManager.getInstance().setPIRConfig(device(), config).test();
        // await only waits for a terminal event for up to 10 s; it does not fail on timeout
        // itself, so the assertError below is what fails in that case.
        observer.await(10, TimeUnit.SECONDS);

        // The device's error code is carried inside EmitterUtils.ExtError.getResult(), so a caller
        // can read -3 from the error.
        observer.assertError(e -> e instanceof EmitterUtils.ExtError && ((EmitterUtils.ExtError) e).getResult() == -3);
        JsonObject body = request().getAsJsonObject("body");
        assertEquals("setPIRCfg", body.get("command").getAsString());
        JsonObject content = body.getAsJsonObject("content");
        assertEquals(1, content.get("enabled").getAsInt());
        assertEquals(2, content.get("sensitivity").getAsInt());
        assertEquals(0, content.get("linkRecord").getAsInt());
        // Week 9 is out of range and is left out; 6 is sunday.
        JsonArray schedule = content.getAsJsonArray("schedule");
        assertEquals(1, schedule.size());
        assertEquals("sunday", schedule.get(0).getAsJsonObject().get("week").getAsString());
        // Reads only the first entry of the schedule's time array, which is expected to be
        // labelled time1 and to carry the end time set above.
        JsonObject time = schedule.get(0).getAsJsonObject().getAsJsonArray("time").get(0).getAsJsonObject();
        assertEquals("time1", time.get("section").getAsString());
        assertEquals("18:30", time.get("end").getAsString());
    }

    @Test
    public void getUnlockQrCodeInfoOverLanReadsCodesChannelsAndLocks() {
        reply = "{\"body\":{\"error\":0,\"content\":{\"url\":\"http://u\",\"qrcodes\":[{\"name\":\"guest\","
                + "\"starttime\":\"2024-01-01 00:00:00\",\"times\":60,\"remainperiod\":42,\"qrcodeinfo\":\"I9H5\","
                + "\"channels\":[{\"number\":1,\"name\":\"gate\",\"locks\":[{\"number\":2,\"name\":\"door\",\"usenum\":3}]}]}]}}}";
        QvDevice device = device();
        // device() still sets admin and secret; these two setters are what change the header
        // credentials asserted below.
        device.setLanConnect(true);
        device.setAuthCode("code1");

        QvDeviceUnlockQrCodeInfo info = HttpDeviceJsonManager.getInstance().getUnlockQrCodeInfo(device)
                .timeout(10, TimeUnit.SECONDS).blockingFirst();

        // Over LAN the fixed account is used with the encoded auth code.
        JsonObject header = request().getAsJsonObject("header");
        assertEquals("adminapp2", header.get("username").getAsString());
        // The expected password is computed with the same QvEncrypt call, so this checks that the
        // encoding is applied, not what it produces.
        assertEquals(QvEncrypt.EncodeDevicePassword("code1"), header.get("password").getAsString());
        assertEquals("get.qrcode.info", request().getAsJsonObject("body").get("command").getAsString());
        assertEquals("http://u", info.getUrl());
        QvDeviceUnlockQrCodeInfo.QrCode code = info.getQrCodeList().get(0);
        assertEquals("guest", code.getQrCodeName());
        assertEquals("I9H5", code.getQrCodeInfo());
        assertEquals(60, code.getTimes());
        // The device's remaining period wins over the local clock.
        assertEquals(42, code.getValidTime());
        QvDeviceUnlockQrCodeInfo.Channel channel = code.getChannelList().get(0);
        assertEquals("gate", channel.getChannelName());
        QvDeviceUnlockQrCodeInfo.Lock lock = channel.getLockList().get(0);
        // Lock fields map by name: number becomes getLockNum, name becomes getLockDescribe and
        // usenum becomes getNumbers.
        assertEquals(2, lock.getLockNum());
        assertEquals("door", lock.getLockDescribe());
        assertEquals(3, lock.getNumbers());
    }
}
