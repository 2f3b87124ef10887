/*
 * Loads devices found on the local network for the list screen and hands them to the view,
 * observing on the main thread. An empty list is still passed to showDevices, and a no-device
 * toast follows it.
 */
package com.taltalia.ubell.device.add.presenter;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.ubell.device.add.bean.DeviceAddItem;
import com.taltalia.ubell.device.add.contract.DeviceListContract;
import com.taltalia.ubell.publico.base.RequestObserver;
import com.thomson.smartconnect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeviceListPresenter extends BasePresenter<DeviceListContract.ListModel, DeviceListContract.ListCallback> implements DeviceListContract.ListPresenter {
    public DeviceListPresenter(DeviceListContract.ListModel model, DeviceListContract.ListCallback callback) {
        super(model, callback);
    }

    @Override
    public void requestDevices() {
        getModel().loadDevices().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<List<DeviceAddItem>>(disposables, this, true, true) {
                    @Override
                    public void handleNext(List<DeviceAddItem> deviceAddItems) {
                        getView().showDevices(deviceAddItems);
                        if (deviceAddItems.size() < 1) {
                            getView().showToastRes(R.string.key_no_device_found);
                        }
                    }

                    @Override
                    public void handleError(Throwable error) {
                        // Overrides the base error handling without calling super, so an error
                        // only hides the loading indicator.
                        getView().hideLoading();
                    }
                });
    }
}
