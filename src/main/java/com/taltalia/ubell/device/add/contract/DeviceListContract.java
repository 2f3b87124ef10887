/*
 * Declares the device list roles. The presenter exposes requestDevices, the model's loadDevices
 * emits lists through an Observable, and the callback shows a given list.
 */
package com.taltalia.ubell.device.add.contract;

import com.taltalia.ubell.device.add.bean.DeviceAddItem;
import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

import io.reactivex.Observable;

import java.util.List;

public interface DeviceListContract {
    public interface ListCallback extends View2 {
        void showDevices(List<DeviceAddItem> items);
    }

    public interface ListPresenter extends Presenter {
        void requestDevices();
    }


    public interface ListModel extends Model {
        Observable<List<DeviceAddItem>> loadDevices();
    }
}
