/*
 * Base activity for screens that work on one device. It reads the device uid from the launching
 * intent and resolves the device from DeviceCache. It closes itself when no device is found. Every
 * activity it opens carries the same uid, so the next screen can find the same device.
 */
package com.taltalia.ubell.device.manage.common;

import android.content.Intent;
import android.os.Bundle;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.util.Logger;

public abstract class BaseDeviceActivity<P extends DevicePresenterContract> extends TitlebarBaseActivity<P> {

    protected String deviceUid;
    protected Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The device is looked up before super.onCreate, so getDevice() already returns it (or
        // null) while the base class sets up.
        deviceUid = getIntent().getStringExtra("intent_device_uid");
        Logger.info("uid = " + deviceUid);
        device = DeviceCache.findDevice(deviceUid);
        boolean createNeed = true;
        if(device == null) {
            Logger.info("device is null!");
            createNeed = false;
        }
        // super.onCreate runs even when the device is missing, and finish() is called only after
        // that, so the base setup always completes first.
        super.onCreate(savedInstanceState);

        if(!createNeed) {
            Logger.info("finish");
            finish();
        }
    }

    public Device getDevice() {
        return device;
    }

    private void launch(Class clazz) {
        openActivity(clazz);
    }

    public void openDeviceActivity(Class clazz) {
        // The target screen opens only from the bind dialog's callback, never directly.
        DeviceBindManager.getInstance().showBindDialog(this, device, () -> {
            launch(clazz);
        });
    }

    @Override
    protected Intent createIntent(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("intent_device_uid", deviceUid);
        return intent;
    }
}
