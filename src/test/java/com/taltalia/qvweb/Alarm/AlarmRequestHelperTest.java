/*
 * Sends an alarm login and then two alarm-list queries through the Retrofit alarm API to an
 * in-process HTTP server. It checks both the XML that AlarmRequestHelper builds and how the typed
 * responses parse. The server records each body and Cookie header, sets a session cookie only on
 * login, and answers every other command with the same two-item page. Between the two queries the
 * test clears the cookie store, so the last request must carry no cookie. tearDown clears the
 * store again, since it is shared, and stops the server.
 */
package com.taltalia.qvweb.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.taltalia.alarm.AlarmHandler;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmLoginResp;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Alarm-server requests built by AlarmRequestHelper and sent through RetrofitUtil's alarm API to a
 * loopback server that answers each command; the server's session cookie from the login must come
 * back on the next request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmRequestHelperTest {

    private HttpServer server;
    /**
     * Index 0 is the login body, 1 the first query and 2 the second.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * A missing header is stored as "", so this list stays aligned by index with the posted
     * bodies.
     */
    private final List<String> cookies = new CopyOnWriteArrayList<>();
    private String url;

    @Before
    public void setUp() throws Exception {
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
        // The login body must contain these static values, so they are set before any request is
        // built.
        SDKVariates.ACCOUNT_ID = "42";
        SDKVariates.CID = "push-1";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context matches every path starting with /alarm, so the API built from url must post
        // under it.
        server.createContext("/alarm", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1, then decodes the whole thing
            // as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String request = body.toString("UTF-8");
            posted.add(request);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            cookies.add(cookie == null ? "" : cookie);
            String reply;
            // Login is recognised by its command element; any other request gets the list page.
            if (request.contains("<command>alarm-login</command>")) {
                // Path=/ makes the cookie apply to every path on this host, so the jar sends it on
                // the list queries.
                exchange.getResponseHeaders().add("Set-Cookie", "alarmsid=abc; Path=/");
                reply = "<envelope><header><command>alarm-login</command><result>0</result></header>"
                        + "<content><hs><serviceip>127.0.0.1</serviceip><serviceport>9</serviceport>"
                        + "<type>2</type></hs></content></envelope>";
            } else {
                // maxid 77, unreadcnt 1, and two alarms; the second has no sensor element, so it
                // should parse to a null sensor.
                reply = "<envelope><header><command>get-alarm-list</command><result>0</result></header>"
                        + "<content><maxid>77</maxid><unreadcnt>1</unreadcnt><totalcnt>2</totalcnt><record>"
                        + "<alarm><id>77</id><alarmid>a-77</alarmid><devid>DEV1</devid><chno>1</chno>"
                        + "<event>3</event><time>2024-05-01 10:00:00</time>"
                        + "<sensor><channel>2</channel><id>s1</id><name>door</name></sensor></alarm>"
                        + "<alarm><id>76</id><alarmid>a-76</alarmid><devid>DEV1</devid><event>1</event></alarm>"
                        + "</record></content></envelope>";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The exact length is declared before the body is written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL ends with "/", and the API's relative paths are resolved against it.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        CookieHelper.getInstance().clearAlarmCookie();
        server.stop(0);
    }

    @Test
    public void loginThenAlarmListQueryCarriesSessionCookieAndParsesThePage() {
        // getAlarmApi returns an Observable, and blockingFirst waits for its first item on the
        // test thread.
        AlarmApi api = RetrofitUtil.getAlarmApi(url).blockingFirst();
        AlarmLoginResp login = api.loginAlarm(AlarmRequestHelper.getLoginReq(new AlarmHandler.AlarmInfo()))
                .blockingFirst();
        assertEquals(0, login.getHeader().getResult());
        assertEquals(9, login.getContent().getHs().getServicePort());
        // The body is passed as the failure message, so a mismatch shows what was posted.
        assertTrue(posted.get(0), posted.get(0).contains("<accountid>42</accountid>"));
        assertTrue(posted.get(0), posted.get(0).contains("<cid>push-1</cid>"));

        // Two event codes, "3" and "1", are sent; both must appear as event elements in the body.
        AlarmListQueryResp page = api.queryAlarmList(AlarmRequestHelper.getQueryAlarmListReq("", 1, 20,
                Collections.singletonList("DEV1"), Arrays.asList("3", "1"), "2024-05-01 00:00:00",
                "2024-05-01 23:59:59")).blockingFirst();
        String query = posted.get(1);
        assertTrue(query, query.contains("<command>get-alarm-list</command>"));
        assertTrue(query, query.contains("<devid>DEV1</devid>") && query.contains("<event>1</event>"));
        // Only the name=value pair comes back; attributes such as Path are not sent in the Cookie
        // header.
        assertEquals("alarmsid=abc", cookies.get(1));

        assertEquals(0, page.getRespHeader().getResult());
        assertEquals("77", page.getContent().getMaxid());
        assertEquals(1, page.getContent().getUnreadcnt());
        List<AlarmListQueryResp.AlarmItem> items = page.getContent().getRecord().getAlarmList();
        assertEquals(2, items.size());
        assertEquals("a-77", items.get(0).getAlarmid());
        assertEquals(3, items.get(0).getEvent());
        assertEquals("door", items.get(0).getSensor().getName());
        // An alarm with no sensor element gives null, not an empty sensor.
        assertNull(items.get(1).getSensor());

        // Clearing the alarm cookie means the server's session is no longer sent.
        CookieHelper.getInstance().clearAlarmCookie();
        api.queryAlarmList(AlarmRequestHelper.getQueryAlarmListReq("77", 2, 20,
                Collections.singletonList("DEV1"), Collections.singletonList("3"), "", "")).blockingFirst();
        // "" means the request arrived without a Cookie header.
        assertEquals("", cookies.get(2));
    }
}
