/*
 * Checks HttpUserAuthManager and DownChannelManager against a loopback server mounted under
 * /auth/user. Requests whose path ends in ;jus_duplex=up are recorded in upBodies and answered at
 * once with upStatus. Every other request is a long-poll that takes the next queued downReply
 * within 300 ms, or answers with an empty body. setUp fixes the session values the requests must
 * carry and points the down channel's listener at received, which collects non-empty bodies. Each
 * test sends one command, checks the recorded up body, then queues a reply and parses what the
 * listener received. waitFor idles the main looper while it waits.
 */
package com.taltalia.qvweb.userauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simpleframework.xml.core.Persister;

/**
 * The user server's two channels against a loopback server: requests go up as XML envelopes and
 * replies come back on the long-poll down channel, as HttpUserAuthManager and DownChannelManager
 * send and poll them (XML, and JSON for the sub-device commands).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUserAuthManagerTest {

    private HttpServer server;
    /**
     * Bodies posted on the up channel, in arrival order; written by the server thread.
     */
    private final List<String> upBodies = new CopyOnWriteArrayList<>();
    /**
     * Replies queued by the test thread; each down poll takes at most one.
     */
    private final BlockingQueue<String> downReplies = new LinkedBlockingQueue<>();
    /**
     * Non-empty bodies handed to the down-channel listener.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Status for up-channel requests; volatile because the server thread reads it after the test
     * changes it.
     */
    private volatile int upStatus = 200;

    @Before
    public void setUp() throws Exception {
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
        // These values are expected to appear in the requests: the session id, the client id in
        // the login envelope, and the app id in the JSON header.
        SDKVariates.SESSION_ID = "s-1";
        SDKVariates.ALARM_CLIENT_ID = "002-7-u1";
        SDKVariates.APP_ID = 7;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/auth/user", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            // The up channel is picked out by its path suffix; any other path under the context is
            // treated as a down poll.
            if (path.endsWith(";jus_duplex=up")) {
                upBodies.add(body);
                // The up channel only acknowledges. The reply content for a command reaches the
                // client through a later down poll.
                reply(exchange, upStatus, "");
            } else {
                String down = null;
                try {
                    // Holds the poll open for up to 300 ms, waiting for the test to queue a reply;
                    // on timeout down stays null.
                    down = downReplies.poll(300, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
                // An empty reply is sent with no body (see reply), and the listener ignores it.
                reply(exchange, 200, down == null ? "" : down);
            }
        });
        server.start();
        DownChannelManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new DownChannelManager.OnDownChannelListener() {
                    @Override
                    public void onReceiveMessage(ResponseBody response) {
                        try {
                            String text = response.string();
                            // Idle polls return empty bodies, so only real replies are recorded.
                            if (!text.isEmpty()) {
                                received.add(text);
                            }
                        } catch (IOException e) {
                            // A body that cannot be read fails the test instead of being lost.
                            throw new AssertionError(e);
                        }
                    }

                    @Override
                    public void onCookieClear() {
                    }
                });
        // Points the down channel at the loopback server's root.
        DownChannelManager.getInstance().changeService(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/", 1);
    }

    @After
    public void tearDown() {
        // Stops polling before clearing the service, so no poll is left aimed at the closed
        // server.
        DownChannelManager.getInstance().stop();
        DownChannelManager.getInstance().clearService();
        server.stop(0);
    }

    @Test
    public void loginGoesUpAsEnvelopeAndItsReplyComesDownAsUserLoginResp() throws Exception {
        QvUser user = new QvUser();
        user.setAccount("bob@mail.test");
        user.setPwd("hash-1");
        user.setAuthCode("");
        // This callback only fires on failure, so its throw marks any reported failure as a broken
        // test.
        HttpUserAuthManager.getInstance().userLogin(user, result -> {
            throw new AssertionError("login failed: " + result);
        });

        String sent = waitFor(upBodies);
        assertTrue(sent, sent.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><envelope>"));
        assertTrue(sent, sent.contains("<command>login</command>"));
        assertTrue(sent, sent.contains("<session>") && sent.contains("<id>s-1</id>"));
        assertTrue(sent, sent.contains("<client-id>002-7-u1</client-id>"));
        assertTrue(sent, sent.contains("<account>bob@mail.test</account>"));
        assertTrue(sent, sent.contains("<password>hash-1</password>"));

        // Queued only after the up body was seen, so it answers the login's down poll. The reply's
        // session id s-2 differs from the s-1 sent.
        downReplies.add("<?xml version=\"1.0\" encoding=\"UTF-8\"?><envelope><header>"
                + "<flag>tdkcloud</flag><command>login</command><seq>0</seq>"
                + "<session><id>s-2</id></session><result>0</result></header>"
                + "<content><account-id>42</account-id><nick>Bob</nick><ip-region-id>3</ip-region-id>"
                + "</content></envelope>");
        // Parses the received XML with Simple XML into the login response type.
        UserLoginResp resp = new Persister().read(UserLoginResp.class, waitFor(received));
        assertEquals(0, resp.getHeader().getResult());
        assertEquals("s-2", resp.getHeader().getSession().getId());
        assertEquals("42", resp.getContent().getAccountId());
        assertEquals("Bob", resp.getContent().getNick());
        assertEquals(3, resp.getContent().getIpRegionId());
    }

    @Test
    public void subDeviceListGoesUpAsJsonAndItsReplyParsesAsGetSubDeviceListResp() throws Exception {
        HttpUserAuthManager.getInstance().getSubDeviceList(Collections.singletonList("BOX1"), result -> {
            throw new AssertionError("request failed: " + result);
        });

        // The sub-device command goes up as JSON, not as an XML envelope.
        JsonObject sent = JsonParser.parseString(waitFor(upBodies)).getAsJsonObject();
        JsonObject header = sent.getAsJsonObject("header");
        assertEquals("get-subdev-list", header.get("command").getAsString());
        assertEquals("s-1", header.getAsJsonObject("session").get("id").getAsString());
        assertEquals(7, header.getAsJsonObject("client").get("app-id").getAsInt());
        assertEquals("BOX1", sent.getAsJsonObject("content").getAsJsonArray("duids").get(0).getAsString());

        // One box, BOX1, with a catalog total of 2 and one channel c1 whose child has visible 0.
        downReplies.add("{\"header\":{\"command\":\"get-subdev-list\",\"seq\":0,\"result\":0},"
                + "\"content\":[{\"duid\":\"BOX1\",\"profile\":{\"chns\":{\"total\":2,"
                + "\"catalogs\":[{\"type\":\"cam\",\"total\":2}]}},"
                + "\"subdevlist\":[{\"type\":\"chn\",\"code\":\"c1\",\"enable\":1,"
                + "\"children\":[{\"code\":\"l1\",\"visible\":0}]}]}]}");
        GetSubDeviceListResp resp = new Gson().fromJson(waitFor(received), GetSubDeviceListResp.class);
        GetSubDeviceListResp.ContentBean box = resp.getContent().get(0);
        assertEquals("BOX1", box.getDuid());
        assertEquals(2, box.getProfile().getChns().getCatalogs().get(0).getTotal());
        assertEquals("c1", box.getSubdevlist().get(0).getCode());
        // Boxed so that assertEquals compares objects; getVisible appears to return an Integer.
        assertEquals(Integer.valueOf(0), box.getSubdevlist().get(0).getChildren().get(0).getVisible());
    }

    @Test
    public void upChannelHttpErrorReachesTheListenerAsMinusOne() throws Exception {
        // Every up request now gets HTTP 500, so the command's own request fails.
        upStatus = 500;
        BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        HttpUserAuthManager.getInstance().getFriendsList(codes::add);

        // Polls for up to 10 s, idling the main looper before each 50 ms wait, so a result code
        // posted there can reach the queue.
        long end = System.currentTimeMillis() + 10_000;
        Integer code = null;
        while (code == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            code = codes.poll(50, TimeUnit.MILLISECONDS);
        }
        // An HTTP error on the up channel reaches the listener as -1.
        assertEquals(Integer.valueOf(-1), code);
        assertTrue(waitFor(upBodies).contains("<command>get-friend-list</command>"));
    }

    /**
     * Waits up to 10 s for the list to get an entry, idling the main looper every 20 ms, then
     * returns the first entry. It fails with "nothing arrived" if the list is still empty.
     */
    private static String waitFor(List<String> list) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (list.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("nothing arrived", !list.isEmpty());
        return list.get(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads to end of stream; read never returns 0 with a non-empty buffer.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // For HttpServer a length of 0 means chunked, so an empty body is declared as -1, meaning
        // no body. Writing zero bytes afterwards is harmless.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
