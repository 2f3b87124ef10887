/*
 * Prepares a new device add and routes it by product type. initListeners makes sure a
 * DeviceAddInfo exists, stores the product_type extra and sets add mode 1. Continue first checks
 * location services and Wi-Fi, then asks for location permission before navigateByProductType
 * branches. Type 0 opens the QR scanner for request code 100, type 1 opens DARouterInfoActivity
 * and any other value opens DAAddTypeActivity. A scan result goes to QrScanPresenter through
 * onNameChanged, and the presenter answers through the ConfigCallback methods.
 */
package com.taltalia.ubell.device.add.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.publico.util.LocationUtils;
import com.taltalia.util.Logger;
import com.taltalia.util.PermissionUtils;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceConfigContract;
import com.taltalia.ubell.device.add.model.DeviceSettingModel;
import com.taltalia.ubell.device.add.presenter.QrScanPresenter;
import com.taltalia.ubell.device.manage.view.DMWifiListActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.util.PermissionHelper;
import com.taltalia.ubell.publico.util.WifiUtils;
import com.thomson.smartconnect.R;

public class DANewProduceIntroduceActivity extends TitlebarBaseDeviceAddActivity implements DeviceConfigContract.ConfigCallback {

    @Override
    public Presenter createPresenter() {
        return createConfigPresenter();
    }

    public DeviceConfigContract.ConfigPresenter createConfigPresenter() {
        return new QrScanPresenter(new DeviceSettingModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_new_produce_introduce;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_wifi_setup));
        setCancelToMain();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Opened from the model choice, no add info is passed on yet; the chosen product_type is.
        if (deviceAddInfo == null) deviceAddInfo = new DeviceAddInfo();
        // The current product type is passed as the default, so it is kept when the intent carries
        // no product_type.
        deviceAddInfo.setProductType(getIntent().getIntExtra("product_type", deviceAddInfo.getProductType()));
        deviceAddInfo.setAddMode(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one navigateByProductType uses to start the scanner.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // With no extras an empty string is passed on; only a missing "result" entry in
            // present extras gives null and the error toast.
            String scanResult = bundle != null ? bundle.getString("result") : "";
            Logger.info("scanResult: " + scanResult);
            if (scanResult == null) {
                showToastRes(R.string.key_add_device_qr_error);
            } else {
                ((DeviceConfigContract.ConfigPresenter) getPresenter()).onNameChanged(scanResult);
            }
        }
    }

    @Override
    public void nextStep() {
        showToastRes(R.string.key_add_device_qr_error);
    }

    @Override
    public void onConfigured(DeviceAddInfo deviceAddInfo) {
        // On success the Wi-Fi list opens with the set-type extra added by putWifiSetType.
        startActivityWithInterceptor(DMWifiListActivity.class,
                DANewProduceIntroduceActivity::putWifiSetType);
    }

    /**
     * Used as the intent interceptor so DMWifiListActivity receives intent_wifi_set_type 1.
     */
    private static Intent putWifiSetType(Intent intent) {
        return intent.putExtra("intent_wifi_set_type", 1);
    }

    @Override
    public void previousStep() {
        // The presenter's step back leads to the manual access-point screen.
        openActivity(DANewHandleWifiActivity.class);
    }

    @OnClick(R.id.bt_continue)
    public void onViewClicked(View view) {
        // The environment is checked first, so the location permission prompt appears only when
        // location and Wi-Fi are ready.
        if (!checkEnvironment()) return;
        PermissionUtils.requestLocationPermission(activity, this::navigateByProductType);
    }

    private void navigateByProductType() {
        switch (deviceAddInfo.getProductType()) {
            case 0:
                // The scanner opens only from onGranted; its result returns in onActivityResult.
                PermissionHelper.check(activity, new PermissionHelper.Callback(activity) {
                    @Override
                    public void onGranted() {
                        Intent mIntent = new Intent(DANewProduceIntroduceActivity.this.activity, DACaptureActivity.class);
                        DANewProduceIntroduceActivity.this.startActivityForResult(mIntent, 100);
                    }
                });
                break;
            case 1:
                openActivity(DARouterInfoActivity.class);
                break;
            default:
                openActivity(DAAddTypeActivity.class);
                break;
        }
    }

    private boolean checkEnvironment() {
        // With location off, the settings screen opens and the flow stops; the user must tap
        // Continue again afterwards.
        if (!LocationUtils.isLocationEnabled()) {
            LocationUtils.openLocationSettings(activity);
            showToastRes(R.string.key_device_add_open_location);
            return false;
        }
        // This passes if Wi-Fi is connected or WifiUtils reports it available; the toast appears
        // only when both checks fail.
        if (!WifiUtils.isWifiConnected(this) && !WifiUtils.isWifiAvailable(this, true)) {
            showToastRes(R.string.key_handle_wifi_hint1);
            return false;
        }
        return true;
    }

}
