/*
 * Collects the password for a chosen Wi-Fi network and submits it to a DeviceBindPresenter, either
 * for a new device described by a DeviceAddInfo or for a known device looked up by uid in
 * DeviceCache. The presenter answers through the AddDeviceView callbacks: showAddLoading asks the
 * user to join the device's access point, showAddError waits through a countdown and then calls
 * onAddClick, and the others open another screen and close this one. The wait dialog and the
 * countdown timer are shared by those callbacks, and each callback that leaves the screen releases
 * them first.
 */
package com.taltalia.ubell.device.manage.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.Logger;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DANewProduceIntroduceActivity;
import com.taltalia.ubell.device.manage.contract.AddDeviceContract;
import com.taltalia.ubell.device.manage.model.DeviceAddModel;
import com.taltalia.ubell.device.manage.presenter.DeviceBindPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.util.CountdownTimer;
import com.taltalia.ubell.publico.util.InputGuard;
import com.taltalia.ubell.publico.widget.InfoDialog;
import com.thomson.smartconnect.R;

public class DMWifiSetActivity extends TitlebarBaseActivity implements AddDeviceContract.AddDeviceView {

    @BindView(R.id.tv_wifi_name)
    TextView  tvWifiName;
    @BindView(R.id.et_wifi_password)
    EditText  etWifiPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    /**
     * Flips the incoming "intent_wifi_set_type": extra 0 gives 1, extra 1 gives 0, and any other
     * value, say 2, matches no case and leaves the field at its default 0.
     */
    private int setType;

    private String         deviceUid;
    private String         targetWifi;
    private DeviceAddInfo  deviceAddInfo;
    private CountdownTimer countdownTimer;
    private InfoDialog     waitDialog;
    private boolean        passwordVisible = false;

    @Override
    public Presenter createPresenter() {
        return newAddDevicePresenter();
    }

    public AddDeviceContract.AddDevicePresenter newAddDevicePresenter() {
        return new DeviceBindPresenter(new DeviceAddModel(), this);
    }

    @Override
    public void initData(Bundle bundle) {
        showTitleWithBack(getString(R.string.key_wifi_setup));
        setCancelToMain();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // setType 0 adds a new device, 1 changes the Wi-Fi of a known device
        switch (getIntent().getIntExtra("intent_wifi_set_type", 1)) {
            case 0:
                setType = 1;
                break;
            case 1:
                setType = 0;
                break;
        }
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
        // A DeviceAddInfo, when one was passed, supplies the uid; otherwise the
        // "intent_device_uid" extra does.
        deviceUid = deviceAddInfo != null ? deviceAddInfo.getUid() : getIntent().getStringExtra("intent_device_uid");
        targetWifi = getIntent().getStringExtra("intent_target_wifi");

        // The name is shown inside quotes, so a network MyNet appears as "MyNet".
        String showWifi = "\"" + targetWifi + "\"";
        tvWifiName.setText(showWifi);
        // The router screen hands on the password typed there for this network.
        if (deviceAddInfo != null) etWifiPassword.setText(deviceAddInfo.getTargetPassword());

        InputGuard.guard(etWifiPassword);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_wifi_set;
    }

    @OnClick({R.id.iv_show_pwd, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_show_pwd:
                // The first tap shows the password as plain text, the next hides it again, and so
                // on.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    etWifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.btn_show_password_big_selected);
                } else {
                    etWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.btn_show_password_big);
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                etWifiPassword.setSelection(etWifiPassword.getText().length());
                break;
            case R.id.btn_next:
                // The password goes to the presenter exactly as typed, an empty field included.
                String password = etWifiPassword.getText().toString();
                switch (setType) {
                    case 0:
                        ((AddDeviceContract.AddDevicePresenter) getPresenter()).onAddDevice(deviceAddInfo, targetWifi, password);
                        break;
                    case 1:
                        // The known-device path uses the cached Device for deviceUid, not
                        // deviceAddInfo.
                        Device device = DeviceCache.findDevice(deviceUid);
                        ((AddDeviceContract.AddDevicePresenter) getPresenter()).onAddDeviceEntity(device, targetWifi, password);
                        break;
                }
                break;
        }
    }

    @Override
    public void showAddLoading() {
        // Without a DeviceAddInfo the access-point part of the message stays empty.
        String ap = "";
        if (deviceAddInfo != null)
            ap = deviceAddInfo.getApName();

        // Drops the first three characters of the AP name: "ABCDEFG" adds "DEFG", while a name of
        // three characters or fewer adds nothing.
        String message = getString(R.string.key_device_ap_connect_hint) + (ap.length() > 3 ? ap.substring(3, ap.length()) : "");

        // Confirm opens the system Wi-Fi settings; Cancel runs the empty ignoreDialog, so the
        // dialog just closes.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.key_confirm, DMWifiSetActivity.this::openWifiSettings)
                .setNegativeButton(R.string.key_cancel, DMWifiSetActivity::ignoreDialog)
                .show();
    }

    private void openWifiSettings(DialogInterface dialog, int which) {
        try {
            Intent wifiSettings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivity(wifiSettings);
        } catch (Exception e) {
            // A failed settings launch is only logged, leaving this screen in place.
            Logger.logThrowable(e);
        }
    }

    private static void ignoreDialog(DialogInterface dialog, int which) { }

    @Override
    public void openNextPage(Class<?> cls) {
        dismissWaitDialog();
        if (countdownTimer != null)
            countdownTimer.release();

        Intent intent = new Intent(activity, cls);
        // The DeviceAddInfo this screen received is handed on unchanged to whichever screen the
        // presenter picked.
        intent.putExtra("device_add_info", deviceAddInfo);
        startActivity(intent);

        finish();
    }

    @Override
    public void showAddResult(boolean success, String errorDescriptor) {
        dismissWaitDialog();
        if (countdownTimer != null)
            countdownTimer.release();

        // The descriptor is toasted on success and failure alike; only success moves on to
        // DANewProduceIntroduceActivity, while failure keeps this screen open so the user can try
        // again.
        showToast(errorDescriptor);
        if (success) {
            openActivity(DANewProduceIntroduceActivity.class);
            finish();
        }
    }

    @Override
    public void hideAddLoading() {
        // Despite its name this callback leaves for DMConfigActivity and closes this screen.
        openActivity(DMConfigActivity.class);
        finish();
    }

    @Override
    public void showAddError(int timeout) {
        showWaitDialog();
        // A timer from an earlier call is released before a new one replaces it.
        if (countdownTimer != null)
            countdownTimer.release();

        countdownTimer = new CountdownTimer();
        countdownTimer.setDuration(timeout);
        countdownTimer.setListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(int time) {
                // dismissWaitDialog sets waitDialog to null, so ticks after a dismissal skip the
                // update; otherwise the remaining time is appended to the wait text, e.g. 5 gives
                // the hint followed by 5.
                if (waitDialog != null && waitDialog.isShowing())
                    waitDialog.setInfo(getString(R.string.key_device_add_wait_device_online) + time);
            }

            @Override
            public void onFinish() {
                // When the countdown ends the dialog closes and the presenter's onAddClick runs.
                dismissWaitDialog();
                ((AddDeviceContract.AddDevicePresenter) getPresenter()).onAddClick();
            }
        });
        countdownTimer.start();
    }

    public void showWaitDialog() {
        // Built on first use and not cancelable, so it stays up until dismissWaitDialog.
        if (waitDialog == null) {
            waitDialog = new InfoDialog(this);
            waitDialog.setInfoVisible(true);
            waitDialog.setCancelable(false);
        }
        waitDialog.show();
    }

    public void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            // Clearing the field makes the next showWaitDialog build a fresh dialog.
            waitDialog = null;
        }
    }

}
