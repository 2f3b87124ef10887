/*
 * Declares the view, presenter and model roles for adding a device. Each model step except
 * saveDevice returns an RxJava Observable. The presenter receives the added device, its entity
 * info and a boolean result, and the view only shows an adding state.
 */
package com.taltalia.ubell.device.add.contract;

import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.entity.DeviceEntity;
import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

import io.reactivex.Observable;

public interface DeviceAddContract {
    public interface AddView extends View2 {
        void showAdding();
    }

    public interface AddPresenter extends Presenter {
        void onDeviceAdded(DeviceAddInfo device);
        void onDeviceInfo(DeviceEntity info);
        void onAddResult(boolean result);
    }

    public interface AddModel extends Model {
        Observable<Boolean> checkDevice(DeviceAddInfo device);
        Observable<Integer> addDevice(DeviceAddInfo device);
        Observable<Boolean> addDeviceWithOption(DeviceAddInfo device, boolean isUbellDevice);
        void saveDevice(DeviceAddInfo device);
    }
}
