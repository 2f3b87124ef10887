package com.taltalia.ubell.device.manage.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.ubell.video.view.LiveFixture;
import com.thomson.smartconnect.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J15j: a good new password reaches the camera; the screen closes when the camera, registering
 * again under it, changes its online state.
 */
public class DMPasswordModifyActivityTest extends SettingsScreen {

    @Test
    public void goodPasswordReachesTheCamera() throws Exception {
        click(R.id.ll_modify_password);
        DMPasswordModifyActivity modify = (DMPasswordModifyActivity) LiveFixture.next(settings, DMPasswordModifyActivity.class);
        ((EditText) modify.findViewById(R.id.et_old_password)).setText(LiveFixture.PASSWORD);
        ((EditText) modify.findViewById(R.id.et_new_password)).setText("24681357");
        ((EditText) modify.findViewById(R.id.et_confirm_password)).setText("24681357");
        modify.findViewById(R.id.bt_confirm).performClick();
        LiveFixture.await(modify::isFinishing);

        assertEquals(modify.getString(R.string.dm_password_modified), ShadowToast.getTextOfLatestToast());
        assertEquals(QvEncrypt.EncodeDevicePassword("24681357"), camera.getPasswordHash());
    }
}
