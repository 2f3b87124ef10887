/*
 * Defines the view, presenter and model roles for adding a device. The model exposes the add
 * operations as RxJava Observables: a plain add, an add with name and password, an add from a
 * Device entity, and a check of the add info. The view shows loading, the result or an error, and
 * opens the next page.
 */
package com.taltalia.ubell.device.manage.contract;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;

public interface AddDeviceContract {
    interface AddDeviceView extends View2 {
        void showAddLoading();
        void hideAddLoading();
        void showAddResult(boolean success, String errorDesc);
        void showAddError(int errorId);
        void openNextPage(Class<?> clazz);
    }

    interface AddDevicePresenter extends Presenter {
        void onAddClick();
        void onAddDevice(final DeviceAddInfo addDevice, final String deviceName, final String devicePassword);
        void onAddDeviceEntity(Device device, String deviceName, String devicePassword);
    }

    interface AddDeviceModel extends Model {
        /**
         * Each add call emits an Integer; this contract does not define what its values mean.
         */
        Observable<Integer> addDevice(DeviceAddInfo deviceAddInfo);
        Observable<Integer> addDeviceWithAuth(DeviceAddInfo deviceAddInfo, String name, String password);
        Observable<Integer> addDeviceByEntity(Device device, String name, String password);
        Observable<Boolean> checkDevice(DeviceAddInfo info);
    }
}
