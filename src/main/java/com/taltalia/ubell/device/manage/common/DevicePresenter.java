/*
 * Base presenter that, when it is created, takes the device from its view and passes it to its
 * model.
 */
package com.taltalia.ubell.device.manage.common;

import com.taltalia.ubell.publico.base.LoadPresenter;
import com.taltalia.ubell.publico.entity.Device;

public abstract class DevicePresenter<M extends DeviceView, V extends DeviceActivityView>
        extends LoadPresenter<M, V> implements DevicePresenterContract {

    private Device device;

    public DevicePresenter(M model, V view) {
        super(model, view);
        // The device is read only once, right after super(model, view), so if the view's device
        // changes later, neither this presenter nor its model sees the change.
        bindDevice(getView().getDevice());
    }

    private void bindDevice(Device device) {
        this.device = device;
        getModel().setDevice(device);
    }

    public Device getDevice() {
        return device;
    }
}
