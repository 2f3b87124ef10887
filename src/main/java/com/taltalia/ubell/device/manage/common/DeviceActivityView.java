/*
 * A view that can hand out the device it currently works on.
 */
package com.taltalia.ubell.device.manage.common;

import com.velvelix.mvpart.core.View2;
import com.taltalia.ubell.publico.entity.Device;

public interface DeviceActivityView extends View2 {
    Device getDevice();
}
