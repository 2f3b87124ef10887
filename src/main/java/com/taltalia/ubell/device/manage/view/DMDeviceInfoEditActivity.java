/*
 * Screen that shows the current name of the device in an edit field and sends the edited name to
 * DeviceNameEditPresenter. It relies on the device field of BaseDeviceActivity, which may be null;
 * without it the field stays empty and saving does nothing. On save, a DeviceModifyInfo is built
 * from the stored device plus the trimmed new name, and showNameEmpty closes the screen.
 */
package com.taltalia.ubell.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltalia.ubell.device.manage.bean.DeviceModifyInfo;
import com.taltalia.ubell.device.manage.common.BaseDeviceActivity;
import com.taltalia.ubell.device.manage.contract.DeviceModifyContract;
import com.taltalia.ubell.device.manage.model.DeviceNameModel;
import com.taltalia.ubell.device.manage.presenter.DeviceNameEditPresenter;
import com.thomson.smartconnect.R;

/**
 * Renames the device given by "intent_device_uid".
 */
public class DMDeviceInfoEditActivity extends BaseDeviceActivity<DeviceNameEditPresenter>
        implements DeviceModifyContract.ModifyNameView {

    private EditText etDeviceName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_device_info_edit;
    }

    @Override
    public DeviceNameEditPresenter createPresenter() {
        // The presenter gets a new DeviceNameModel and this activity as its view, so its callbacks
        // arrive through the methods below.
        return new DeviceNameEditPresenter(new DeviceNameModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.dm_edit_info));
    }

    @Override
    public void initViews() {
        etDeviceName = findViewById(R.id.et_device_name);
        findViewById(R.id.bt_save).setOnClickListener(this::onSaveClicked);
        // device can be null here, and the field is then left empty.
        if (device != null) {
            showDeviceName(device.getDeviceName());
        }
    }

    /**
     * Without a device, no request is sent.
     */
    private void onSaveClicked(View view) {
        if (device == null) {
            return;
        }
        // Username, password and cid come unchanged from the device, and only the name is new;
        // trimming drops leading and trailing spaces, so a blank entry is passed on as an empty
        // string. The last two arguments are 0.
        getPresenter().onModifyDone(new DeviceModifyInfo(device.getUsername(), etDeviceName.getText().toString().trim(),
                device.getPassword(), device.getCid(), 0, 0));
    }

    /**
     * The new name is saved: the screen closes.
     */
    @Override
    public void showNameEmpty() {
        finish();
    }

    @Override
    public void showDeviceName(String name) {
        etDeviceName.setText(name);
    }
}
