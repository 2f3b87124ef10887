/*
 * Lets the user choose how to add a device. The new-device button asks for storage permission and
 * only then opens DACaptureActivity with scan_mode 1. The online button opens DADeviceBindActivity
 * directly with intent_device_bind_type 1. No presenter is created because the screen only
 * navigates.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.PermissionUtils;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.thomson.smartconnect.R;

public class DANewTypeChooseActivity extends TitlebarBaseActivity {
    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_device_add));
    }

    @OnClick({R.id.bt_add_new, R.id.bt_add_online})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add_new:
                // openScanner runs only from the permission callback, so the scanner never starts
                // without storage permission.
                PermissionUtils.requestStoragePermission(activity, this::openScanner);
                break;
            case R.id.bt_add_online:
                Intent intent = new Intent(activity, DADeviceBindActivity.class);
                // Bind type 1 is the same value the online screens pass to DADeviceBindActivity.
                intent.putExtra("intent_device_bind_type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void openScanner() {
        Intent intent = new Intent(activity, DACaptureActivity.class);
        intent.putExtra("scan_mode", 1);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_type_choose;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }
}
