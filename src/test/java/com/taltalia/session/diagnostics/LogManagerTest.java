/*
 * Runs the app's LogManager under Robolectric on a bare BaseApplication subclass, after
 * KeyManager.init as the app does. One test checks that a logged line lands in a file named by
 * today's date under files/logs without its plain text. The other checks that exportLogs still
 * yields a zip in the export dir when the log directory holds nothing.
 */
package com.taltalia.session.diagnostics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taltalia.app.BaseApplication;
import com.taltalia.util.KeyManager;
import com.taltalia.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = LogManagerTest.TestApp.class)
public class LogManagerTest {

    /** The app's own BaseApplication, without the rest of App's start. */
    public static class TestApp extends BaseApplication {
        /**
         * Empty so moving between foreground and background triggers none of the app's own
         * reactions.
         */
        @Override
        protected void onAppForeground(Activity activity) {
        }

        @Override
        protected void onAppBackground(Activity activity) {
        }
    }

    @Test
    public void loggingWritesAnEncryptedDatedFileUnderTheLogsDir() throws Exception {
        // The order of App's start: keys first, then the logger.
        KeyManager.init();
        LogManager.getInstance().init(true, () -> "info");
        Logger.info("camera-12345 connected");

        // Locale.US keeps the date digits ASCII whatever the machine's default locale is.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = new File(BaseApplication.getInstance().getFilesDir(), "logs/" + day);
        // Writing is asynchronous, so the test polls every 20 ms for up to 5 s; File.length is 0
        // while the file does not yet exist.
        long deadline = System.currentTimeMillis() + 5000;
        while (file.length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(file.length() > 0);
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The plain marker text must not appear in the stored bytes.
        assertFalse(content.contains("camera-12345"));
    }

    @Test
    public void exportBeforeAnyLogIsWrittenStillMakesAReport() throws Exception {
        KeyManager.init();
        LogManager manager = LogManager.getInstance();
        manager.init(true, () -> "info");
        // The singleton's logDir is saved, pointed at a directory nothing wrote to, and restored
        // in finally so later tests in the same JVM see the real one.
        String logDir = ReflectionHelpers.getField(manager, "logDir");
        ReflectionHelpers.setField(manager, "logDir", new File(BaseApplication.getInstance().getFilesDir(), "no-logs-yet").getPath());
        try {
            // The observable emits the zip's name relative to getExportDir; if nothing comes
            // within 10 s, blockingFirst throws and the test fails.
            String zip = manager.exportLogs().timeout(10, TimeUnit.SECONDS).blockingFirst();
            assertTrue(new File(manager.getExportDir(), zip).isFile());
        } finally {
            ReflectionHelpers.setField(manager, "logDir", logDir);
        }
    }
}
