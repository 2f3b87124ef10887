/*
 * Gives UpgradePresenter three things. It queries upgrade status through DeviceUpgradeHelper, as
 * DeviceSettingModel does. It also provides two DeviceManager tasks for the inherited cid:
 * createUpgradeObservable starts upgradeDevice and createRebootObservable starts startUpgrade.
 * Each task returns a QvObservable handle that the presenter keeps and stops.
 */
package com.taltalia.ubell.device.manage.model;

import com.taltalia.devicecache.DeviceManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.ubell.device.manage.contract.UpgradeContract.UpgradeTask;
import com.taltalia.ubell.device.manage.common.DeviceModel;
import com.taltalia.ubell.device.manage.common.DeviceUpgradeHelper;

/**
 * 文件描述：设备升级Model类
 */
public class UpgradeModel extends DeviceModel implements UpgradeTask {

    @Override
    public void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        DeviceUpgradeHelper.checkUpgrade(getDevice(), listener);
    }

    @Override
    public QvObservable createUpgradeObservable(QvProgressCallBack callBack) {
        return DeviceManager.getInstance().upgradeDevice(cid, callBack);
    }

    @Override
    public QvObservable createRebootObservable(QvProgressCallBack callBack) {
        return DeviceManager.getInstance().startUpgrade(cid, callBack);
    }

}
