/*
 * Base model that keeps the device it was given and caches that device's cid for subclasses.
 */
package com.taltalia.ubell.device.manage.common;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.publico.entity.Device;

public abstract class DeviceModel extends BaseModel2 implements DeviceView {
    private Device device;

    /**
     * cid changes only when setDevice is called.
     */
    protected String cid;

    @Override
    public void setDevice(Device device) {
        this.device = device;
        // A null device leaves cid null.
        this.cid = device == null ? null : device.getCid();
    }

    public Device getDevice() {
        return device;
    }
}
