/*
 * Further settings-screen tests built on SettingsScreen, which supplies the open settings
 * activity, its camera, and the click and choose helpers. Each test taps one row and then waits
 * through LiveFixture for the effect to show. The effect lands in the database, an outgoing share
 * intent, the next started screen or the camera's stored password hash.
 */
package com.taltalia.ubell.device.manage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DANewProduceIntroduceActivity;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.entity.AccountInfo;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.video.view.LiveFixture;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** More of the device settings, and a refused password change. */
public class DMConfigActivityMoreTest extends SettingsScreen {

    /** The screen hides the intercom row (option 7); its click still offers the choice. */
    @Test
    public void intercomModeIsSavedWithTheDevice() throws Exception {
        click(R.id.ll_select_voice_model);
        choose(1);
        // The cached device is read at index 0, so the test relies on the database holding this
        // one device; the wait ends once its talk mode is 1.
        LiveFixture.await(() -> CacheDao.queryAll().get(0).getTalkMode() == 1);
    }

    @Test
    public void shareLinkCarriesTheDeviceId() throws Exception {
        click(R.id.ll_invite_friends);
        // The share goes out through a chooser, so the wait sees the chooser intent, and the real
        // send intent is taken from its EXTRA_INTENT.
        LiveFixture.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only DeviceId= followed by the uid is checked, so the text around it is free to change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("DeviceId=" + LiveFixture.uid));
        // What another install's clipboard check reads from the invite text.
        DeviceShareInfo shared = DeviceBindManager.parseShareInfo(send.getStringExtra(Intent.EXTRA_TEXT));
        // Parsing the same text back must give this device's uid and the signed-in account as
        // owner.
        assertEquals(LiveFixture.uid, shared.getUid());
        assertEquals(AccountInfo.getInstance().getAccountId(), shared.getOwnerId());
    }

    @Test
    public void wifiConfigStartsTheAddFlowForThisDevice() throws Exception {
        click(R.id.ll_config_wifi);
        // Read without waiting, so the start must already be there when the click returns.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(DANewProduceIntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LiveFixture.uid, next.<DeviceAddInfo>getParcelableExtra("device_add_info").getUid());
    }

    /** A new password whose confirmation does not match is refused by the app. */
    @Test
    public void mismatchedPasswordConfirmationIsRefused() throws Exception {
        click(R.id.ll_modify_password);
        DMPasswordModifyActivity modify = (DMPasswordModifyActivity) LiveFixture.next(settings, DMPasswordModifyActivity.class);
        ((EditText) modify.findViewById(R.id.et_old_password)).setText(LiveFixture.PASSWORD);
        ((EditText) modify.findViewById(R.id.et_new_password)).setText("24681357");
        ((EditText) modify.findViewById(R.id.et_confirm_password)).setText("24681358");
        // The new password and its confirmation differ only in the last digit, 7 against 8.
        modify.findViewById(R.id.bt_confirm).performClick();
        // Gives the screen 200 ms for its check and toast before the assertions run.
        LiveFixture.idle(200);

        assertEquals(modify.getString(R.string.key_password_do_no_match), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        // The camera's hash still equals the encoding of the original password, so no change
        // reached it.
        assertEquals(QvEncrypt.EncodeDevicePassword(LiveFixture.PASSWORD), camera.getPasswordHash());
    }
}
