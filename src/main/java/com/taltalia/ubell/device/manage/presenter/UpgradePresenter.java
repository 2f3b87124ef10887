/*
 * Runs the upgrade screen for the cached Device. onUpgradeSuccess and onUpgradeFailed both query
 * the upgrade status and branch on it. Status 2 or 7 starts the model's reboot task, and 4 starts
 * the upgrade task only from onUpgradeFailed. The presenter is the QvProgressCallBack of the
 * running task, which is held in upgradeTask and stopped before a new one starts and on destroy.
 */
package com.taltalia.ubell.device.manage.presenter;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.ubell.device.manage.contract.UpgradeContract.UpgradeCallbackView;
import com.taltalia.ubell.device.manage.contract.UpgradeContract.UpgradeProgressView;
import com.taltalia.ubell.device.manage.contract.UpgradeContract.UpgradeTask;
import com.taltalia.ubell.device.manage.common.DevicePresenter;
import com.taltalia.ubell.publico.entity.Device;

public class UpgradePresenter extends DevicePresenter<UpgradeTask, UpgradeProgressView>
        implements QvProgressCallBack, UpgradeCallbackView {

    private QvObservable upgradeTask;
    /**
     * Last reported progress, shown at once when a new task starts instead of 0.
     */
    private int progress = 0;

    public UpgradePresenter(UpgradeTask model, UpgradeProgressView view) {
        super(model, view);
    }

    @Override
    public void onUpgradeSuccess() {
        getView().updateProgress(0);
        Device device = getDevice();
        getView().showUpgrading();
        // Cached status 4 skips the query; only the view's initial state is set.
        if (device.getUpgradeStatus() == 4) {
            return;
        }
        getView().showLoading();
        getModel().loadUpgradeStatus(this::handleQueryResult);
    }

    private void handleQueryResult(QvResult<QvDeviceUpgradeStatusInfo> result) {
        if (!isViewAttached()) return;
        getView().hideLoading();
        if (!result.retSuccess()) {
            getView().showStatus(result.getCode());
        } else {
            getView().showUpgrading();
            int status = result.getResult().getStatus();
            // Status 4 does nothing here, unlike the same switch in onUpgradeFailed.
            switch (status) {
                case 2:
                case 7:
                    startQueryUpgrade();
                    break;
                case 4:
                    break;
                default:
                    getView().updateProgress(2);
                    break;
            }
        }
    }

    @Override
    public void onUpgradeFailed() {
        getView().showLoading();
        getModel().loadUpgradeStatus(result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (!result.retSuccess()) {
                getView().showStatus(result.getCode());
            } else {
                getView().showUpgrading();
                int status = result.getResult().getStatus();
                switch (status) {
                    case 2:
                    case 7:
                        startQueryUpgrade();
                        break;
                    // This is the only branch that starts the model's upgrade task.
                    case 4:
                        startUpgrade();
                        break;
                    default:
                        getView().updateProgress(2);
                        break;
                }
            }
        });
    }

    private void startUpgrade() {
        LogUtil.i("startUpgrade");
        getView().updateProgress(1);
        getView().setUpgradeProgressValue(progress);
        // Stopping first means only the new task remains held and reports to this presenter.
        stopTask();
        upgradeTask = getModel().createUpgradeObservable(this);
    }

    private void startQueryUpgrade() {
        LogUtil.i("startQueryUpgrade");
        getView().updateProgress(1);
        getView().setUpgradeProgressValue(progress);
        stopTask();
        upgradeTask = getModel().createRebootObservable(this);
    }

    @Override
    public void onProgress(int progress) {
        // The value is stored before the attachment check, so it survives while the view is
        // detached.
        this.progress = progress;
        if (!isViewAttached()) return;
        getView().hideLoading();
        getView().setUpgradeProgressValue(progress);
        // The cached Device is marked as status 2 while progress arrives, so onUpgradeSuccess's
        // cached-status check sees 2 and queries.
        getDevice().setUpgradeStatus(2);
    }

    @Override
    public void onSuccess() {
        Device device = getDevice();
        // The latest version and its release time become current, and status becomes 5, all on the
        // cached Device.
        device.setCurrentVersionReleaseTime(device.getLatestVersionReleaseTime());
        device.setCurrentVersion(device.getLatestVersion());
        device.setUpgradeStatus(5);
        getView().updateProgress(2);
        getView().showUpgradeDone();
    }

    @Override
    public void onFail(int result) {
        getView().showUpgradeError();
        getView().updateProgress(0);
    }

    private void stopTask() {
        // A task that has already stopped is not stopped again, and the caller overwrites it.
        if (upgradeTask != null && !upgradeTask.isStop()) {
            upgradeTask.stop();
            upgradeTask = null;
        }
    }

    @Override
    public void destroy() {
        // stopTask runs after super.destroy so that no task stays held once the presenter is
        // destroyed.
        super.destroy();
        stopTask();
    }

}
