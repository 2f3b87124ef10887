/*
 * Offers two ways to reach a device that is already online. One opens DAOnlineDeviceListActivity
 * to pick from the device list. The other opens DADeviceBindActivity directly for manual entry,
 * with intent_device_bind_type 1.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.thomson.smartconnect.R;

public class DAOnlineTypeChooseActivity extends TitlebarBaseActivity {
    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_device_online));
    }

    @OnClick({R.id.bt_add_online, R.id.btn_add_manual})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add_online:
                openActivity(DAOnlineDeviceListActivity.class);
                break;
            case R.id.btn_add_manual:
                // Manual entry sends no device_add_info, unlike a tap in the online list, which
                // supplies the UID.
                Intent intent = new Intent(activity, DADeviceBindActivity.class);
                intent.putExtra("intent_device_bind_type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_online_type_choose;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }
}
