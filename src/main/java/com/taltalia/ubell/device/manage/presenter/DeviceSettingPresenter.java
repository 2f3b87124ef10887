/*
 * Drives the device settings screen. refresh passes loadSettings to
 * DeviceBindManager.showBindDialog as its callback. loadSettings fills the view from the cached
 * Device, then starts the alarm-status query and the device-info query at once. The loading
 * indicator hides only when both have ended, as counted in loadingCount; if the device info shows
 * upgrade status 1, the status is re-polled before that query counts as ended. Alarm switches are
 * toggled on a copy of the stored AlarmSettings and then redrawn from the stored settings.
 */
package com.taltalia.ubell.device.manage.presenter;

import com.taltalia.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.ubell.device.manage.bean.AlarmSettings;
import com.taltalia.ubell.device.manage.contract.DeviceSettingContract.AlarmSettingView;
import com.taltalia.ubell.device.manage.contract.DeviceSettingContract.SecurityView;
import com.taltalia.ubell.device.manage.contract.DeviceSettingContract.UpgradeView;
import com.taltalia.ubell.device.manage.common.DevicePresenter;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.entity.AccountInfo;
import com.taltalia.ubell.publico.entity.DeviceAbilityChecker;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.thomson.smartconnect.R;

/**
 * 文件描述：设备设置Presenter类
 */
public class DeviceSettingPresenter extends DevicePresenter<UpgradeView, SecurityView>
        implements AlarmSettingView {

    /**
     * Number of loadSettings queries that have ended in the current round.
     */
    private int loadingCount;

    public DeviceSettingPresenter(UpgradeView model, SecurityView view) {
        super(model, view);
    }

    @Override
    public void refresh() {
        // getContext() must be a BaseActivity, or the cast throws ClassCastException.
        DeviceBindManager.getInstance().showBindDialog(
                (BaseActivity) getContext(),
                getDevice(),
                this::loadSettings);
    }

    @Override
    public void setAlarmLevel(int sensitivity) {
        Device device = getDevice();
        // Equal values return early, so no request is sent and no loading indicator is shown.
        if (device.getFps() == sensitivity) return;
        getView().showLoading();
        getModel().startUpgrade(sensitivity, wrapCodeListener(res -> {
            getDevice().setFps(sensitivity);
            getView().setSecurityLevel(sensitivity);
        }));
    }

    @Override
    public void setAlarmDuration(int talkMode) {
        getModel().setUpgradeProgress(talkMode);
        getView().setSecurityMode(talkMode);
    }

    /**
     * This override opens the password prompt, whereas getView().showLoading() elsewhere in this
     * class shows the view's loading indicator.
     */
    @Override
    public void showLoading() {
        getView().showPasswordPrompt();
    }

    @Override
    public void hideLoading() {
        getView().showLoading();
        // The model's checkUpgrade calls DeviceBindManager.deleteDeviceIfNeeded for this device. A
        // zero result closes the prompt; any other code becomes a message through getErrorMessage.
        getModel().checkUpgrade(wrapSimpleListener(result -> {
            if (result == 0) {
                getView().hidePasswordPrompt();
            } else {
                getView().showSecurityError(DeviceBindManager.getInstance().getErrorMessage(result));
            }
        }));
    }

    @Override
    public void showAlarmMode() {
        // A copy is flipped so the stored settings change only if the model's save succeeds. For
        // example, with sound alarm off the copy holds true, so a zero code shows
        // key_call_open_success and a failure shows key_call_open_fail.
        AlarmSettings settings = getDevice().getAlarmHelper().copy();
        settings.setSoundAlarm(!settings.isSoundAlarm());
        getView().showLoading();
        getModel().saveAlarmSettings(settings, wrapSimpleListener(code -> {
            if (code == 0) {
                getView().showToastRes(settings.isSoundAlarm() ?
                        R.string.key_call_open_success :
                        R.string.key_call_close_success);
            } else {
                getView().showToastRes(settings.isSoundAlarm() ?
                        R.string.key_call_open_fail :
                        R.string.key_call_close_fail);
            }
            // Both switches are redrawn from the stored settings, which hold the new value after
            // success and the old one after failure.
            refreshSwitches();
        }));
    }

    @Override
    public void enableSoundAlarm() {
        AlarmSettings settings = getDevice().getAlarmHelper().copy();
        settings.setMotionAlarm(!settings.isMotionAlarm());
        getView().showLoading();
        getModel().saveAlarmSettings(settings, wrapSimpleListener(code -> {
            if (code == 0) {
                getView().showToastRes(settings.isMotionAlarm() ?
                        R.string.key_motion_open_success :
                        R.string.key_motion_close_success);
            } else {
                getView().showToastRes(settings.isMotionAlarm() ?
                        R.string.key_motion_open_fail :
                        R.string.key_motion_close_fail);
            }
            refreshSwitches();
        }));
    }

    @Override
    public void disableSoundAlarm() {
        getView().showLoading();
        // The model's rebootDevice runs DeviceBindManager.syncTime; only a toast reports the
        // outcome.
        getModel().rebootDevice(wrapSimpleListener(result ->
                getView().showToastRes(result == 0 ?
                        R.string.key_time_sync_success :
                        R.string.key_time_sync_fail)));
    }

    @Override
    public void showError() {
        Device device = getDevice();
        if (!isViewAttached() || device == null) {
            return;
        }
        getView().showSecurityName(device.getDeviceName());
        getView().setSecurityFlag(device.getUpgradeStatus() == 4);
    }

    @Override
    public void showSuccess() {
        // The device cid, fixed origin strings and the signed-in account id go into the share
        // info; the URL field is filled later with the fetched string.
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        shareInfo.setUid(getDevice().getCid());
        shareInfo.setFrom("MsgInvite");
        shareInfo.setOemId("G0060");
        shareInfo.setAppVersion("6.1.60.5");
        shareInfo.setOwnerId(AccountInfo.getInstance().getAccountId());
        getModel().loadVersion(toLoadListener(token -> sendShareInvite(shareInfo, token)));
    }

    private void sendShareInvite(DeviceShareInfo shareInfo, String token) {
        // The fetched string is stored as the URL field, then DeviceBindManager builds the share
        // link from the whole info.
        shareInfo.setUrl(token);
        String shareUrl = DeviceBindManager.getInstance().generateShareUrl(shareInfo);
        getView().showSecurityMessage(shareUrl);
    }

    private void loadSettings() {
        Device device = getDevice();
        DeviceAbilityChecker checker = device.getDeviceAbility();
        // Slots 0 and 7 are set off, 1 to 4 on, and 5 and 6 follow the device's ability flags.
        getView().setSecurityOption(0, false);
        getView().setSecurityOption(1, true);
        getView().setSecurityOption(2, true);
        getView().setSecurityOption(3, true);
        getView().setSecurityOption(4, true);
        getView().setSecurityOption(5, checker.supportsFlag21());
        getView().setSecurityOption(6, checker.supportsFlag8());
        getView().setSecurityOption(7, false);

        getView().setSecurityLevel(device.getFps());
        getView().setSecurityMode(device.getTalkMode());
        refreshSwitches();
        getView().showLoading();
        // The count is reset before the two calls, so a callback that runs immediately still
        // counts toward this round.
        loadingCount = 0;
        getModel().loadDeviceInfo(this::handleSyncResult);
        // Each path calls hideQueryLoading once when it ends with the view attached.
        getModel().resetDevice(result -> handleUpgradeStatus(device, result));
    }

    private void handleSyncResult(int result) {
        if (!isViewAttached()) return;
        hideQueryLoading();
        refreshSwitches();
        if (result != 0) {
            getView().showStatus(result);
        }
    }

    private void handleUpgradeStatus(Device device, int result) {
        if (!isViewAttached()) return;
        if (result != 0) {
            hideQueryLoading();
            getView().showStatus(result);
            return;
        }
        // Fps and upgrade status are read from the same Device object that was passed to
        // fetchDeviceInfo.
        getView().setSecurityLevel(device.getFps());
        getView().setSecurityFlag(device.getUpgradeStatus() == 4);
        if (device.getUpgradeStatus() != 1) {
            hideQueryLoading();
            return;
        }
        dispatchResult(res -> handleQueryResult(device, res), 0);
    }

    private void handleQueryResult(Device device, int result) {
        if (result != 0) {
            getView().showStatus(result);
        }
        hideQueryLoading();
        // The flag uses the cached Device's status, not the polled values.
        getView().setSecurityFlag(device.getUpgradeStatus() == 4);
    }

    // Re-queries the upgrade status while it stays 1, at most three times.
    private void dispatchResult(SimpleLoadListener listener, int index) {
        Logger.info("getDeviceUpgradeStatus: " + index);
        // Indices 0, 1 and 2 each send a query, one right after another with no delay. If status
        // stays 1 each time, index 3 ends with 0 rather than an error.
        if (index > 2) {
            listener.onResult(0);
            return;
        }
        getModel().loadUpgradeStatus(result ->
                onUpgradeStatusResult(listener, index, result));
    }

    private void onUpgradeStatusResult(SimpleLoadListener listener, int index, QvResult<QvDeviceUpgradeStatusInfo> result) {
        // A detached view drops the chain without calling the listener.
        if (!isViewAttached()) return;
        if (!result.retSuccess()) {
            listener.onResult(result.getCode());
        } else {
            if (result.getResult().getStatus() != 1) {
                listener.onResult(0);
                return;
            }
            dispatchResult(listener, index + 1);
        }
    }

    // Loading is hidden once both queries started in loadSettings have finished.
    private void hideQueryLoading() {
        loadingCount++;
        Logger.info("hideQueryLoading: " + loadingCount);
        // The check is >= rather than ==. For example, the first ending gives 1 and nothing
        // happens; the second gives 2 and the indicator hides.
        if (loadingCount >= 2 && isViewAttached()) {
            getView().hideLoading();
        }
    }

    private void refreshSwitches() {
        if (!isViewAttached()) return;
        AlarmSettings settings = getDevice().getAlarmHelper();
        getView().setSecurityEnabled(settings.isSoundAlarm());
        getView().setDefenseEnabled(settings.isMotionAlarm());
    }
}
