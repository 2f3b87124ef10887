package com.taltalia.ubell.device.manage.model;

import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.manage.contract.AddDeviceContract.AddDeviceModel;
import com.taltalia.ubell.publico.entity.Device;
import com.velvelix.mvpart.core.BaseModel2;

import io.reactivex.Observable;

public class DeviceAddModel extends BaseModel2 implements AddDeviceModel {

    @Override
    public Observable<Integer> addDevice(DeviceAddInfo deviceAddInfo) {
        // Every method in this class returns null rather than an Observable, so callers must not
        // subscribe to the result.
        return null;
    }

    @Override
    public Observable<Integer> addDeviceWithAuth(DeviceAddInfo deviceAddInfo, String deviceName, String authCode) {
        return null;
    }

    @Override
    public Observable<Integer> addDeviceByEntity(Device device, String deviceName, String authCode) {
        return null;
    }

    @Override
    public Observable<Boolean> checkDevice(DeviceAddInfo deviceAddInfo) {
        return null;
    }
}
