/*
 * Lets the user pick how to add a device. The AP button stores add type 0 and hands deviceAddInfo
 * to the WifiPresenter, whose answer comes back through the SearchCallback methods. The voice
 * button stores type 1 and opens the router info screen directly.
 */
package com.taltalia.ubell.device.add.view;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.taltalia.ubell.device.add.contract.DeviceSearchContract;
import com.taltalia.ubell.device.add.model.WifiSetupModel;
import com.taltalia.ubell.device.add.presenter.WifiPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.thomson.smartconnect.R;

public class DAAddTypeActivity extends TitlebarBaseDeviceAddActivity implements DeviceSearchContract.SearchCallback {

    @Override
    public DeviceSearchContract.SearchPresenter createPresenter() {
        return new WifiPresenter(new WifiSetupModel(), this);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_device_add));
        setCancelToMain();
    }

    @OnClick({R.id.bt_add_ap, R.id.bt_add_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add_ap:
                // The type is set on the base activity's deviceAddInfo before that object goes to
                // the presenter.
                deviceAddInfo.setAddType(0);
                ((DeviceSearchContract.SearchPresenter) getPresenter()).onDeviceFound(deviceAddInfo);
                break;
            case R.id.bt_add_voice:
                deviceAddInfo.setAddType(1);
                openActivity(DARouterInfoActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_add_type;
    }

    /**
     * Both callbacks only open the next screen: startSearch opens the router info form and
     * stopSearch opens the Wi-Fi handling screen.
     */
    @Override
    public void startSearch() {
        openActivity(DARouterInfoActivity.class);
    }

    @Override
    public void stopSearch() {
        openActivity(DANewHandleWifiActivity.class);
    }
}
