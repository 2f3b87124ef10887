/*
 * Carries out the settings screen's requests for the device named by the inherited cid. Each
 * request is either a remote call whose integer code goes straight to the listener, or a local
 * change to the cached Device. Alarm state is kept in step in both directions: the status query
 * and the save copy the alarm detail into the Device's alarm helper only on a zero code. A failed
 * call therefore leaves the helper as it was, and DeviceSettingPresenter redraws its switches from
 * that helper afterwards.
 */
package com.taltalia.ubell.device.manage.model;

import com.taltalia.devicecache.DeviceManager;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.devicecache.QvTokenManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.ubell.device.manage.bean.AlarmSettings;
import com.taltalia.ubell.device.manage.contract.DeviceSettingContract.UpgradeView;
import com.taltalia.ubell.device.manage.common.DeviceModel;
import com.taltalia.ubell.device.manage.common.DeviceUpgradeHelper;
import com.taltalia.ubell.publico.device.DeviceBindManager;

/**
 * 文件描述：设备设置Model类
 */
public class DeviceSettingModel extends DeviceModel implements UpgradeView {

    @Override
    public void startUpgrade(int fps, SimpleLoadListener listener) {
        // Sends the value as the frame-rate limit through DeviceManager.setFpsLimit and does not
        // touch the cached Device; the presenter's callback records the value.
        DeviceManager.getInstance().setFpsLimit(cid, fps, listener);
    }

    @Override
    public void setUpgradeProgress(int talkMode) {
        // Local only: the talk mode is set on the cached Device and update() is called, with no
        // request to the device.
        getDevice().setTalkMode(talkMode);
        getDevice().update();
    }

    @Override
    public void checkUpgrade(SimpleLoadListener listener) {
        DeviceBindManager.getInstance().deleteDeviceIfNeeded(getDevice(), listener);
    }

    @Override
    public void loadDeviceInfo(SimpleLoadListener listener) {
        QvSdkFacade.getInstance().queryAlarmStatus(cid, result -> {
            // A non-zero code is passed on as is, and the stored alarm settings stay unchanged.
            if (result.getCode() != 0) {
                listener.onResult(result.getCode());
                return;
            }
            QvAlarmStatus status = result.getResult();
            AlarmSettings settings = getDevice().getAlarmHelper();
            settings.resetStatus(status.getDetail());
            settings.save();
            listener.onResult(0);
        });
    }

    @Override
    public void resetDevice(SimpleLoadListener listener) {
        DeviceBindManager.getInstance().fetchDeviceInfo(getDevice(), listener);
    }

    @Override
    public void saveAlarmSettings(AlarmSettings model, SimpleLoadListener listener) {
        QvSdkFacade.getInstance().setAlarmStatus(cid, model.getAlarmStatus(), code -> {
            if (code == 0) {
                getDevice().getAlarmHelper().resetStatus(model.getDetail());
                getDevice().getAlarmHelper().save();
            }
            listener.onResult(code);
        });
    }

    @Override
    public void rebootDevice(SimpleLoadListener listener) {
        DeviceBindManager.getInstance().syncTime(getDevice(), listener);
    }

    @Override
    public void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        DeviceUpgradeHelper.checkUpgrade(getDevice(), listener);
    }

    @Override
    public void loadVersion(LoadListener<String> listener) {
        QvTokenManager.getInstance().fetchString(listener);
    }

}
