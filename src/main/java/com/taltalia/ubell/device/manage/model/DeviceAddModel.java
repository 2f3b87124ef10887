package com.taltalia.ubell.device.manage.model;

import com.taltalia.auth.impl.DeviceManager2;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.model.DeviceConnectModel;
import com.taltalia.ubell.device.manage.contract.AddDeviceContract.AddDeviceModel;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * addDevice (waiting for the device to come online) and checkDevice are DeviceConnectModel's.
 */
public class DeviceAddModel extends DeviceConnectModel implements AddDeviceModel {

    @Override
    public Observable<Integer> addDeviceWithAuth(DeviceAddInfo deviceAddInfo, String deviceName, String authCode) {
        // DMWifiSetActivity hands in the home Wi-Fi name and its password; the device password is
        // the auth code of its label.
        return Observable.<Integer>create(emitter -> DeviceManager2.getInstance().setWifiConfig(deviceName, authCode,
                deviceAddInfo.getAuthCode(), code -> {
                    if (code == 0) {
                        emitter.onNext(0);
                        emitter.onComplete();
                    } else {
                        EmitterUtils.onError(emitter, code);
                    }
                })).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> addDeviceByEntity(Device device, String deviceName, String authCode) {
        // A bound device: its password is the auth code it was bound with.
        DeviceAddInfo bound = new DeviceAddInfo();
        bound.setAuthCode(device.getAuthCode());
        return addDeviceWithAuth(bound, deviceName, authCode);
    }
}
