package com.taltalia.ubell.device.manage.common;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.publico.entity.Device;

/**
 * Model base that keeps the device it works on.
 */
public abstract class DeviceModel extends BaseModel2 implements DeviceView {
    private Device device;

    protected String deviceName;

    @Override
    public void setDevice(Device device) {
        this.device = device;
        // deviceName holds the device cid, not its display name; a null device leaves it null.
        this.deviceName = device == null ? null : device.getCid();
    }

    public Device getDevice() {
        return device;
    }
}
