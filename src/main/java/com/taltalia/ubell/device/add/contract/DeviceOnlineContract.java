/*
 * Declares the roles for checking that a new device is online. The model's getOnlineStatus answers
 * synchronously for a uid, while checkOnline and checkDeviceOnline return nothing. The presenter
 * takes checks and online changes, and the view shows a status with an error code, navigates to a
 * class, or shows an error code alone.
 */
package com.taltalia.ubell.device.add.contract;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

public interface DeviceOnlineContract {
    public interface OnlineView extends View2 {
        void showOnlineStatus(boolean isOnline, int errorCode);
        void navigateTo(Class clazz);
        void showErrorCode(int errorCode);
    }

    public interface OnlinePresenter extends Presenter {
        void onCheck();
        void onDeviceChecked(DeviceAddInfo device);
        void onOnlineChanged(boolean isOnline);
    }

    public interface OnlineModel extends Model {
        QvDeviceOnlineStatus getOnlineStatus(String uid);
        void checkOnline();
        void checkDeviceOnline(DeviceAddInfo device);
    }
}
