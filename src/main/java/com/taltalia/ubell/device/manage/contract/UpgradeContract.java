/*
 * Defines the roles for upgrading device firmware. A progress view shows the upgrading, done and
 * error states and the progress value. A presenter is told whether the upgrade succeeded or
 * failed. The task model builds upgrade and reboot observables that report progress through a
 * QvProgressCallBack, and it loads the current upgrade status.
 */
package com.taltalia.ubell.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.ubell.device.manage.common.DeviceActivityView;
import com.taltalia.ubell.device.manage.common.DevicePresenterContract;
import com.taltalia.ubell.device.manage.common.DeviceView;

public interface UpgradeContract {

    interface UpgradeProgressView extends DeviceActivityView {
        void showUpgrading();

        void showUpgradeDone();

        void showUpgradeError();

        void setUpgradeProgressValue(int progress);

        void updateProgress(int progress);
    }

    interface UpgradeCallbackView extends DevicePresenterContract {
        void onUpgradeSuccess();
        void onUpgradeFailed();
    }

    interface UpgradeTask extends DeviceView {
        QvObservable createUpgradeObservable(QvProgressCallBack l);
        void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> l);
        QvObservable createRebootObservable(QvProgressCallBack l);
    }
}
