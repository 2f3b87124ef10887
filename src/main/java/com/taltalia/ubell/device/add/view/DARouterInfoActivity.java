/*
 * Collects the Wi-Fi name and password for a device being added and hands them to a
 * PasswordPresenter built over a SettingsModel. The presenter pushes the current network back
 * through showValue. Its other callbacks either show a toast or move on: to DMWifiSetActivity for
 * add type 0, or to DAVoiceSetActivity for add type 1. The add type also decides how the network
 * picker opens, either as a DMWifiListActivity started for a result or as the system Wi-Fi
 * settings. Coming back to the screen, by resume or by window focus, asks the presenter to reload,
 * and clickGuard collapses the two events into one call.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.CommonUtils;
import com.taltalia.util.Logger;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceStepContract;
import com.taltalia.ubell.device.add.model.SettingsModel;
import com.taltalia.ubell.device.add.presenter.PasswordPresenter;
import com.taltalia.ubell.device.manage.view.DMWifiListActivity;
import com.taltalia.ubell.device.manage.view.DMWifiSetActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.util.DebounceFilter;
import com.thomson.smartconnect.R;

public class DARouterInfoActivity extends TitlebarBaseDeviceAddActivity<DeviceStepContract.StepPresenter> implements DeviceStepContract.StepView {

    @BindView(R.id.et_wifi_name)
    EditText etWifiName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_save_password)
    CheckBox cbSavePassword;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    @BindView(R.id.iv_show_password)
    ImageView ivShowPassword;
    /**
     * Starts false to match the masked password field; each eye-icon tap flips it and then sets
     * both the icon and the transformation from it.
     */
    private boolean passwordVisible = false;
    /**
     * Used by the resume and window-focus paths, not by clicks; refreshWifiInfo returns early
     * whenever shouldFilter reports true.
     */
    private DebounceFilter clickGuard = new DebounceFilter(500L);

    @Override
    public DeviceStepContract.StepPresenter createPresenter() {
        return buildPresenter();
    }

    public DeviceStepContract.StepPresenter buildPresenter() {
        return new PasswordPresenter(new SettingsModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_wifi_setup));
        setCancelToMain();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The checked state is set before the listener is attached, so this starting value is not
        // reported back to the presenter through onEnabledChanged.
        cbSavePassword.setChecked(getPresenter().isValid());
        cbSavePassword.setOnCheckedChangeListener(this::onSavePasswordChanged);
    }

    private void onSavePasswordChanged(CompoundButton compoundButton, boolean b) {
        getPresenter().onEnabledChanged(b);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getPresenter().onDeviceLoaded(deviceAddInfo);
        // For add type 0 the network picker opens as soon as the screen is set up, after the
        // presenter already has the device info.
        if (deviceAddInfo.getAddType() == 0) {
            openWifiSettings();
        }
    }

    @OnClick({R.id.ll_background, R.id.iv_show_password, R.id.iv_wifi_switch, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_background:
                hideSoftKeyboard();
                break;
            case R.id.iv_show_password:
                passwordVisible = !passwordVisible;
                ivShowPassword.setImageResource(passwordVisible ? R.drawable.btn_show_password_pre : R.drawable.btn_show_password);
                etPassword.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Places the cursor after the last character once the display mode has changed.
                etPassword.setSelection(etPassword.getText().toString().length());
                break;
            case R.id.iv_wifi_switch:
                openWifiSettings();
                break;
            case R.id.bt_next:
                // Passes the raw field text, untrimmed and possibly empty, to the presenter.
                getPresenter().onValueChanged(etWifiName.getText().toString(), etPassword.getText().toString());
                break;
        }
    }

    @Override
    public void showValue(String ssid, String password) {
        Logger.info("showCurrentWifiInfo");
        // Compared before the name field is overwritten. For example, field "Home", ssid "Home"
        // and password "pw" give changed false, so a password the user already typed stays, focus
        // moves away and the keyboard hides. A null or empty ssid counts as changed when the field
        // holds text, yet the name field is left as it is.
        boolean changed = !etWifiName.getText().toString().equals(ssid);
        if (!TextUtils.isEmpty(ssid)) {
            etWifiName.setText(ssid);
        }
        if (TextUtils.isEmpty(password)) {
            if (changed) {
                etPassword.setText("");
            }
            etPassword.requestFocus();
        } else {
            if (changed) {
                etPassword.setEnabled(false);
                etPassword.setText(password);
                etPassword.setEnabled(true);
            }
            llBackground.requestFocus();
            hideSoftKeyboard();
        }
    }

    @Override
    public void showLoading2() {
        showToastRes(R.string.key_network_unavailable);
    }

    @Override
    public void hideLoading2() {
        // Add type 0 (the phone on the device's hotspot) moves on to the screen that sends the
        // chosen network to the device; add type 1 to the voice setup screen.
        switch (deviceAddInfo.getAddType()) {
            case 0:
                // The target name sent on is the one onActivityResult copied from the picker's
                // result, if one came back.
                startActivityWithInterceptor(DMWifiSetActivity.class,
                        intent -> intent.putExtra("intent_target_wifi", deviceAddInfo.getTargetName()));
                break;
            case 1:
                openActivity(DAVoiceSetActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void goNext() {
        showToastRes(R.string.key_password_too_short_hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshWifiInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refreshWifiInfo();
        }
    }

    // onResume and window focus changes fire close together; refresh only once
    private void refreshWifiInfo() {
        if (clickGuard.shouldFilter()) {
            return;
        }
        getPresenter().onStart();
    }

    private void openWifiSettings() {
        switch (deviceAddInfo.getAddType()) {
            case 0:
                Intent intent = new Intent(activity, DMWifiListActivity.class);
                // The picker gets marker 2 and the whole DeviceAddInfo, and it is started for a
                // result so onActivityResult can read the chosen network.
                intent.putExtra("switch_phone_wifi", 2);
                intent.putExtra("device_add_info", deviceAddInfo);
                startActivityForResult(intent, 0);
                break;
            case 1:
                // When isAndroidQOrLater is true the system Wi-Fi settings page opens instead; a
                // failure to start it is logged and the screen stays as it is.
                if (CommonUtils.isAndroidQOrLater()) {
                    try {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                    }
                } else {
                    // Otherwise the same picker opens through openActivityWith, carrying only
                    // marker 1 set by markSwitchPhoneWifi.
                    openActivityWith(DMWifiListActivity.class, DARouterInfoActivity::markSwitchPhoneWifi);
                }
                break;
            default:
                break;
        }
    }

    private static void markSwitchPhoneWifi(Intent intent) {
        intent.putExtra("switch_phone_wifi", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked. No data closes this screen, and data
        // without a DeviceAddInfo extra does nothing. Otherwise only the target name is copied
        // over and the presenter reloads.
        if (data != null) {
            DeviceAddInfo info = data.getParcelableExtra("device_add_info");
            if (info != null) {
                deviceAddInfo.setTargetName(info.getTargetName());
                getPresenter().onStart();
            }
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_router_info;
    }

}
