/*
 * Model interface for anything that takes the device it works on.
 */
package com.taltalia.ubell.device.manage.common;

import com.velvelix.mvpart.core.Model;
import com.taltalia.ubell.publico.entity.Device;

public interface DeviceView extends Model {
    void setDevice(Device device);
}
