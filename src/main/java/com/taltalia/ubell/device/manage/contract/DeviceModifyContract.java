/*
 * Defines the roles for changing a device's details. The model loads and saves DeviceModifyInfo,
 * with saving reported through a SimpleLoadListener. The name screen shows a name or an empty-name
 * warning, and a presenter is told when a modification is finished.
 */
package com.taltalia.ubell.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.ubell.device.manage.bean.DeviceModifyInfo;
import com.taltalia.ubell.device.manage.common.DeviceActivityView;
import com.taltalia.ubell.device.manage.common.DevicePresenterContract;
import com.taltalia.ubell.device.manage.common.DeviceView;

public interface DeviceModifyContract {

    interface ModifyView extends DeviceView {
        void showModifyInfo(DeviceModifyInfo info);

        void saveModifyInfo(DeviceModifyInfo info, SimpleLoadListener l);
    }

    interface ModifyNameView extends DeviceActivityView {
        void showNameEmpty();

        void showDeviceName(String name);
    }

    interface ModifyDoneView extends DevicePresenterContract {
        void onModifyDone(DeviceModifyInfo info);
    }
}
