/*
 * Drives the debug screen TestInfoActivity through three actions in one run. A log file is written
 * to the app's logs folder before the screen opens, and the send-log button must share a zip
 * through the app's file provider holding that file and an info entry. The debug-mode box must
 * flip AppConfig's isAdm. Picking the first service entry and confirming a new address must save
 * it as the API host, clear the saved user name and restart at LoadingActivity.
 */
package com.taltalia.ubell.test.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.taltalia.session.diagnostics.LogManager;
import com.taltalia.ubell.main.view.LoadingActivity;
import com.taltalia.ubell.publico.device.AppStart;
import com.taltalia.ubell.publico.entity.AccountInfo;
import com.taltalia.ubell.publico.util.AppConfig;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.cloud.CloudStandIn;

/** The debug screen exports the logs as a shared zip, switches logging and the server. */
@RunWith(RobolectricTestRunner.class)
public class TestInfoActivityTest {

    @Test
    public void exportsLogsTogglesLoggingAndSwitchesServer() throws Exception {
        CloudStandIn.shared();
        // The log file is written before the screen exists, so the export has a known file to
        // pack.
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        logs.mkdirs();
        try (FileWriter writer = new FileWriter(new File(logs, "2024-01-05"))) {
            writer.write("a log line");
        }
        AppStart.behindKey();
        TestInfoActivity debug = Robolectric.buildActivity(TestInfoActivity.class).setup().get();

        debug.findViewById(R.id.bt_send_log).performClick();
        Intent share = null;
        // The export finishes off the main thread: up to 100 rounds of a 50 ms sleep plus
        // main-looper work, stopping once a share intent has been started.
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(debug).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.thomson.smartconnect.file_provider", uri.getAuthority());
        List<String> names = new ArrayList<>();
        // The URI's last segment names the zip inside LogManager's export folder, and each entry
        // name is cut to its last part so folders inside the zip don't matter.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(
                new File(LogManager.getInstance().getExportDir(), uri.getLastPathSegment())))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                names.add(new File(e.getName()).getName());
            }
        }
        // The list of names is the failure message, so a failed check shows what the zip held.
        assertTrue(names.toString(), names.contains("2024-01-05") && names.contains("info"));

        CheckBox box = debug.findViewById(R.id.cb_debug_mode);
        // Comparing with the value read before the click works whichever way debug mode started.
        boolean before = AppConfig.getInstance().isAdm();
        box.performClick();
        assertEquals(!before, AppConfig.getInstance().isAdm());

        // A saved user name is set first so the server switch can be seen clearing it.
        AccountInfo.getInstance().setUsername("someone");
        AccountInfo.getInstance().save();
        debug.findViewById(R.id.ll_service).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking the first item opens a second dialog. The first child of that dialog's custom
        // view is the form, and the form's first child is the address field.
        items.performItemClick(items.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog server = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) server.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("127.0.0.1");
        // The positive button applies the address. Idling the looper runs what the button posts
        // before the API host, the cleared user name and the restart are checked.
        server.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.1", AppConfig.getInstance().getApi());
        assertEquals("", AccountInfo.getInstance().getUsername());
        Intent restart = shadowOf(debug).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
    }
}
