/*
 * Walks the add-device screens one hop at a time. The paths start from the device tab's add
 * button, a scanned QR label image, a LAN search and the model list, and one path backs out of the
 * sound screen. Each test builds its first activity with Robolectric, clicks a view by id and
 * reads the intent that activity started. follow builds the next screen from that intent and idles
 * the main looper around setup, so posted work has run. captureIntent writes a real QR image to a
 * temporary folder, so DACaptureActivity is handed an image path to decode.
 */
package com.taltalia.ubell.device.add.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.widget.MessageEditDialog;
import com.taltalia.ubell.publico.device.AppStart;
import com.thomson.smartconnect.R;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.cloud.CloudStandIn;
import standin.natives.ShadowQvJniApi;
import standin.natives.ShadowQvJniFunc;
import standin.natives.ShadowQvP2PV1Api;

/**
 * The add-device screens, driven as a user does from the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowQvJniApi.class, ShadowQvJniFunc.class, ShadowQvP2PV1Api.class})
public class DeviceAddFlowTest {

    // Runs before each test; the CloudStandIn instance returned is not kept here.
    @Before
    public void start() throws Exception {
        CloudStandIn.shared();
        AppStart.behindKey();
    }

    // JUnit gives each test a fresh folder and deletes it afterwards, so the label.png one test
    // writes never clashes with another test's.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Unlike the waiting follow in the other flow tests, this one idles the main looper only once,
    // so it sees only starts made directly or posted to the main thread. The second idle lets the
    // new screen's own posted work run before the screen is returned.
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T to = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return to;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void addButtonOnDeviceTabLeadsToManualBind() {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(tabs, R.id.main_device_btn_add_device);
        DANewTypeChooseActivity choose = follow(tabs, DANewTypeChooseActivity.class);
        click(choose, R.id.bt_add_online);
        // Read directly, without follow, because only the intent is checked and the bind screen is
        // never built.
        Intent bind = shadowOf(choose).getNextStartedActivity();
        assertEquals(DADeviceBindActivity.class.getName(), bind.getComponent().getClassName());
        // The default of -1 tells an absent extra apart from the 1 that the online add sets.
        assertEquals(1, bind.getIntExtra("intent_device_bind_type", -1));
    }

    // Encodes the text as a 200 by 200 QR matrix and paints it pixel by pixel, black where a
    // matrix bit is set and white elsewhere, then saves it as PNG. The intent carries scan_mode 1
    // and the file path; the caller sets the target class. newFile throws if label.png already
    // exists, so only one call fits in each test.
    private Intent captureIntent(String labelText) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(labelText, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        File file = folder.newFile("label.png");
        ImageIO.write(image, "png", file);
        return new Intent().putExtra("scan_mode", 1).putExtra(CaptureActivity.EXTRA_IMAGE_PATH, file.getPath());
    }

    @Test
    public void scannedLabelOpensIntroduceScreenWithItsFields() throws Exception {
        // The assertions show where the label's space-separated fields land: AB12CD34 becomes the
        // uid, IPC-CD34 the AP name and 654321 the auth code; the last field is not checked.
        Intent intent = captureIntent("IPC-CD34 AB12CD34 654321 DB7410").setClass(org.robolectric.RuntimeEnvironment.getApplication(), DACaptureActivity.class);
        DACaptureActivity capture = Robolectric.buildActivity(DACaptureActivity.class, intent).setup().get();
        DANewProduceIntroduceActivity introduce = follow(capture, DANewProduceIntroduceActivity.class);
        DeviceAddInfo info = introduce.getIntent().getParcelableExtra("device_add_info");
        assertEquals("AB12CD34", info.getUid());
        assertEquals("IPC-CD34", info.getApName());
        assertEquals("654321", info.getAuthCode());
        // The capture screen finishes once a label is accepted.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void malformedLabelIsRejectedWithTheQrDialog() throws Exception {
        Intent intent = captureIntent("not-a-label").setClass(org.robolectric.RuntimeEnvironment.getApplication(), DACaptureActivity.class);
        DACaptureActivity capture = Robolectric.buildActivity(DACaptureActivity.class, intent).setup().get();
        // Idle so the decode result, and the dialog it shows, are processed before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageEditDialog && dialog.isShowing());
        // Unlike the accepted case, the capture screen stays open after the rejection.
        assertTrue(!capture.isFinishing());
    }

    @Test
    public void lanFoundDeviceIsBoundFromTheList() throws Exception {
        // Registers one camera for the LAN search to find, with its oemId set to G0060.
        ShadowQvP2PV1Api.addCamera("G0060LAN01").oemId = "G0060";
        DAOnlineTypeChooseActivity choose = Robolectric.buildActivity(DAOnlineTypeChooseActivity.class).setup().get();
        click(choose, R.id.bt_add_online);
        DAOnlineDeviceListActivity list = follow(choose, DAOnlineDeviceListActivity.class);
        ListView devices = list.findViewById(R.id.lv_devices);
        // The LAN search runs for a few seconds on an io thread.
        for (int i = 0; i < 100 && devices.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, devices.getAdapter().getCount());
        // Clicks row 0 with id 0; the view argument is null because only the list's item listener
        // is exercised.
        devices.performItemClick(null, 0, 0);
        Intent bind = shadowOf(list).getNextStartedActivity();
        assertEquals(DADeviceBindActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen receives the found device's uid inside its DeviceAddInfo.
        assertEquals("G0060LAN01", ((DeviceAddInfo) bind.getParcelableExtra("device_add_info")).getUid());
    }

    @Test
    public void modelChoiceOpensIntroduceScreen() {
        DANewProduceChooseActivity choose = Robolectric.buildActivity(DANewProduceChooseActivity.class).setup().get();
        click(choose, R.id.ll_type_7410);
        DANewProduceIntroduceActivity introduce = follow(choose, DANewProduceIntroduceActivity.class);
        // Tapping the 7410 entry sends product_type 1.
        assertEquals(1, introduce.getIntent().getIntExtra("product_type", -1));
        assertTrue(!introduce.isFinishing());
    }

    @Test
    public void cancellingTheSoundFlowReturnsToMainTabs() {
        // Target name and password are filled as the router screen would leave them, so the voice
        // screen has a network to work with.
        DeviceAddInfo info = new DeviceAddInfo();
        info.setUid("G0060VOICE");
        info.setTargetName("home");
        info.setTargetPassword("12345678");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DAVoiceSetActivity.class).putExtra("device_add_info", info);
        DAVoiceSetActivity voice = Robolectric.buildActivity(DAVoiceSetActivity.class, intent).setup().get();
        // Back opens a MessageEditDialog, and its yes button is what leaves the flow.
        voice.onBackPressed();
        MessageEditDialog dialog = (MessageEditDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        follow(voice, MainTabActivity.class);
        assertTrue(voice.isFinishing());
    }
}
