/*
 * Tests UpdateManager's check for a newer app version against a local HTTP server, and its version
 * comparison. The server answers the version request with an XML envelope offering version 6 and a
 * description. The test then runs main-looper work until an alert dialog shows, and expects the
 * description as its message and the exact query string the request carried. isNewer is also
 * checked on its own for comparing versions part by part as numbers.
 */
package com.taltalia.ubell.publico.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateManagerTest {

    @Test
    public void aNewerVersionFromTheServerIsOffered() throws Exception {
        // The handler runs on the server's own thread, so the query string is passed back through
        // an AtomicReference for the test thread to read.
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which getAddress later reports so init can be
        // given it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/version", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = ("<envelope><content><priority>0</priority><version>6</version>"
                    + "<url>http://127.0.0.1/app.apk</url><description>fixes</description></content></envelope>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UpdateManager manager = UpdateManager.getInstance();
            // The installed version is "5" and the server offers "6", so the check should find an
            // update; the app id and installed version reappear in the query asserted below.
            manager.init(activity, "127.0.0.1", server.getAddress().getPort(), 2060, "5");
            manager.setHostActivity(activity);
            manager.checkUpdate();
            AlertDialog dialog = null;
            // The check finishes off the main thread: each round sleeps 50 ms and runs pending
            // main-looper work, stopping once a dialog appears or after 100 rounds, about 5 s.
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertTrue(dialog != null && dialog.isShowing());
            assertEquals("fixes", shadowOf(dialog).getMessage().toString());
            assertEquals("appid=2060&version=5&platform=android", query.get());
        } finally {
            // Stopping with no delay inside finally frees the port even when an assertion above
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void versionsCompareByNumberPerPart() {
        // Parts compare as numbers, not text: "10" is newer than "9" although it sorts first as a
        // string, and "1.2.1" is newer than "1.2" because of its extra part.
        assertTrue(UpdateManager.isNewer("10", "9"));
        assertTrue(UpdateManager.isNewer("1.2.1", "1.2"));
        assertFalse(UpdateManager.isNewer("5", "5"));
        // An empty version is not newer than "5".
        assertFalse(UpdateManager.isNewer("", "5"));
    }
}
