/*
 * Serves the device-online step. checkDeviceOnline hands the uid and the target network name and
 * password to DeviceManager.playVoice, checkOnline calls stopVoice, and getOnlineStatus reads a
 * uid's status through DeviceBindManager.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.util.Logger;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceOnlineContract;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.devicecache.DeviceManager;

public class VoiceModel extends BaseModel2 implements DeviceOnlineContract.OnlineModel {
    @Override
    public void checkDeviceOnline(DeviceAddInfo deviceInfo) {
        Logger.info("voicePlay");
        // The target name and password are null unless something set them earlier on the same
        // DeviceAddInfo, for example PasswordPresenter.onValueChanged.
        DeviceManager.getInstance().playVoice(deviceInfo.getUid(), deviceInfo.getTargetName(), deviceInfo.getTargetPassword());
    }

    @Override
    public void checkOnline() {
        Logger.info("voiceStop");
        DeviceManager.getInstance().stopVoice();
    }

    @Override
    public QvDeviceOnlineStatus getOnlineStatus(String uid) {
        return DeviceBindManager.getInstance().getDeviceOnlineStatus(uid);
    }
}
