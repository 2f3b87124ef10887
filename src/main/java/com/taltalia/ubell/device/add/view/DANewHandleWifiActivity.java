/*
 * Guides the user to join the device's own Wi-Fi access point by hand. It shows a network-name
 * hint built from the device type's prefix and shows the device UID as the password, which the
 * copy icon puts on the clipboard. On Next it checks whether the phone's current SSID matches the
 * UID's suffix. On a match it stores that SSID as the AP name and opens DARouterInfoActivity.
 * Otherwise it shows a snackbar quoting the UID's last four characters, with an action that opens
 * the system Wi-Fi settings. deviceAddInfo is inherited from the base activity and is validated in
 * initListeners before any click can use it.
 */
package com.taltalia.ubell.device.add.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.Logger;
import com.taltalia.util.NetworkUtils;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.util.SnackbarUtil;
import com.taltalia.ubell.publico.util.StringUtils;
import com.taltalia.ubell.publico.util.WifiUtils;
import com.thomson.smartconnect.R;

public class DANewHandleWifiActivity extends TitlebarBaseDeviceAddActivity {

    @BindView(R.id.tv_hint_name)
    TextView tvHintName;
    @BindView(R.id.tv_hint_password)
    TextView tvHintPassword;

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_new_handle_wifi;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_wifi_setup));
        setCancelToMain();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Finishing when the UID is shorter than four characters keeps the later substring(length
        // - 4) in onNextClicked in range; the return skips filling the hints.
        if (deviceAddInfo == null || deviceAddInfo.getUid().length() < 4) {
            finish();
            return;
        }
        String sInfraredType = deviceAddInfo.getType();
        String newType;
        // Only the type's prefix is shown: if StringUtils.getPrefixLength reports 3, substring(0,
        // 3) keeps the first three characters. An empty or null type, or a prefix length of zero,
        // falls back to "IDS".
        if (!TextUtils.isEmpty(sInfraredType) && StringUtils.getPrefixLength(sInfraredType) > 0) {
            newType = sInfraredType.substring(0, StringUtils.getPrefixLength(sInfraredType));
        } else {
            newType = "IDS";
        }
        String hintName = getString(R.string.key_switch_wifi_hint) + " " + newType;
        // The password hint carries the whole UID, the same value the copy icon puts on the
        // clipboard.
        String hintPwd = getString(R.string.key_password) + " : " + deviceAddInfo.getUid();
        tvHintName.setText(hintName);
        tvHintPassword.setText(hintPwd);
    }

    @OnClick({R.id.iv_copy, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // If no clipboard service is returned, nothing is copied and no toast is shown.
                if (cmb != null) {
                    ClipData mClipData = ClipData.newPlainText("label", deviceAddInfo.getUid());
                    cmb.setPrimaryClip(mClipData);
                    showToastRes(R.string.key_copied);
                }
                break;
            case R.id.bt_next:
                onNextClicked();
                break;
            default:
                break;
        }
    }

    private void onNextClicked() {
        Logger.info("WifiAvailable: " + WifiUtils.isWifiConnected(this));
        String wifiName = NetworkUtils.getSsid(this);
        Logger.info("Wifi Name: " + wifiName + "device Ap Name: " + deviceAddInfo.getApName());
        // The flow continues only when DeviceBindManager judges the UID and the current SSID to
        // share a suffix. The SSID then replaces the stored AP name, so later steps use the
        // network the phone actually joined.
        if (DeviceBindManager.getInstance().isSameSuffix(deviceAddInfo.getUid(), wifiName)) {
            deviceAddInfo.setApName(wifiName);
            openActivity(DARouterInfoActivity.class);
        } else {
            // The hint ends with the UID's last four characters; a UID of length 12 yields
            // substring(8, 12).
            Snackbar mSnackbar = SnackbarUtil.createSnackbar(mTitlebar, getString(R.string.key_handle_wifi_hint2) + " " + deviceAddInfo.getUid().substring(deviceAddInfo.getUid().length() - 4, deviceAddInfo.getUid().length()), Snackbar.LENGTH_LONG);
            mSnackbar.setAction(R.string.key_open, this::openWifiSettings);
            mSnackbar.setActionTextColor(getResources().getColor(R.color.titleText));
            mSnackbar.show();
        }
    }

    /**
     * 提示框的打开按钮：打开系统Wifi设置界面
     *
     * @param view 视图实例
     */
    private void openWifiSettings(View view) {
        // Starting the settings screen is wrapped because the device may have no activity for
        // ACTION_WIFI_SETTINGS; a failure is only logged and the user stays here.
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }
}
