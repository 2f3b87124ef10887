/*
 * Renames the device in two steps. saveModifyInfo sends the new name for the inherited cid through
 * QvSdkFacade.bindDevice and reports the result. showModifyInfo writes the name onto the cached
 * Device and calls its update(). DeviceNameEditPresenter calls showModifyInfo only after a zero
 * result or when the name is unchanged.
 */
package com.taltalia.ubell.device.manage.model;

import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.ubell.device.manage.bean.DeviceModifyInfo;
import com.taltalia.ubell.device.manage.contract.DeviceModifyContract.ModifyView;
import com.taltalia.ubell.device.manage.common.DeviceModel;
import com.taltalia.ubell.publico.entity.Device;

/**
 * 文件描述：设备命名Model类
 */
public class DeviceNameModel extends DeviceModel implements ModifyView {

    @Override
    public void saveModifyInfo(DeviceModifyInfo info, SimpleLoadListener listener) {
        QvSdkFacade.getInstance().bindDevice(cid, info.getDeviceName(), listener);
    }

    @Override
    public void showModifyInfo(DeviceModifyInfo info) {
        Device device = getDevice();
        device.setDeviceName(info.getDeviceName());
        device.update();
    }
}
