/*
 * Marker interface for presenters that work on a device.
 */
package com.taltalia.ubell.device.manage.common;

import com.velvelix.mvpart.core.Presenter;

public interface DevicePresenterContract extends Presenter {
}
