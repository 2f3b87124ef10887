/*
 * Handles the rename form's done action. The input is validated first. An unchanged name is
 * applied locally at once, while a new name is sent through the model and applied locally only
 * after a zero result. Both success paths then call the view's showNameEmpty; a failure calls
 * showDeviceName with an empty string.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.ubell.device.manage.bean.DeviceModifyInfo;
import com.taltalia.ubell.device.manage.contract.DeviceModifyContract.ModifyDoneView;
import com.taltalia.ubell.device.manage.contract.DeviceModifyContract.ModifyNameView;
import com.taltalia.ubell.device.manage.contract.DeviceModifyContract.ModifyView;
import com.taltalia.ubell.device.manage.common.DevicePresenter;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.entity.Device;
import com.thomson.smartconnect.R;

/**
 * 文件描述：修改设备名称Presenter类
 */
public class DeviceNameEditPresenter extends DevicePresenter<ModifyView, ModifyNameView>
        implements ModifyDoneView {

    public DeviceNameEditPresenter(ModifyView model, ModifyNameView view) {
        super(model, view);
    }

    @Override
    public void onModifyDone(DeviceModifyInfo deviceModifyInfo) {
        Device device = getDevice();
        if (!checkInput(deviceModifyInfo)) return;
        // When the name matches the cached Device, there is no remote call and no loading
        // indicator.
        if (device.getDeviceName().equals(deviceModifyInfo.getDeviceName())) {
            getModel().showModifyInfo(deviceModifyInfo);
            getView().showNameEmpty();
        } else {
            getView().showLoading();
            getModel().saveModifyInfo(deviceModifyInfo, wrapSimpleListener(result -> {
                getView().hideLoading();
                if (result == 0) {
                    getModel().showModifyInfo(deviceModifyInfo);
                    getView().showNameEmpty();
                } else {
                    getView().showDeviceName("");
                }
            }));
        }
    }

    private boolean checkInput(DeviceModifyInfo deviceModifyInfo) {
        if (TextUtils.isEmpty(deviceModifyInfo.getDeviceName())) {
            getView().showToastRes(R.string.key_device_name_empty_hint);
            return false;
        }
        if (TextUtils.isEmpty(deviceModifyInfo.getUserName())) {
            getView().showToastRes(R.string.key_user_name_empty_hint);
            return false;
        }
        // Names must be unique among cached devices; the current device is skipped by cid, so
        // keeping its own name passes. For example, with "Door" on this device and "Garage" on
        // another, renaming to "Garage" is rejected. The comparison is case-sensitive.
        for (Device device : CacheDao.queryAll()) {
            if (device.getCid().equals(getDevice().getCid())) continue;
            if (deviceModifyInfo.getDeviceName().equals(device.getDeviceName())) {
                getView().showToastRes(R.string.key_device_name_exist_hint);
                return false;
            }
        }
        return true;
    }

}
