/*
 * Runs the Wi-Fi password step. onDeviceLoaded has to come first, because onStart and
 * onValueChanged both use the stored DeviceAddInfo. onStart picks a network name and shows any
 * value saved for it. onValueChanged either advances, reports no network, or saves or forgets the
 * value according to the model's flag, then writes the name and password onto the shared
 * DeviceAddInfo.
 */
package com.taltalia.ubell.device.add.presenter;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.util.NetworkUtils;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceStepContract;

public class PasswordPresenter extends BasePresenter<DeviceStepContract.StepModel, DeviceStepContract.StepView> implements DeviceStepContract.StepPresenter {
    private DeviceAddInfo deviceInfo;

    public PasswordPresenter(DeviceStepContract.StepModel model, DeviceStepContract.StepView view) {
        super(model, view);
    }

    @Override
    public void onDeviceLoaded(DeviceAddInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onStart() {
        // Add type 0 uses the name already on deviceInfo; any other value, including the default
        // -1, uses the phone's current SSID.
        String name = (deviceInfo.getAddType() != 0) ? NetworkUtils.getCurrentSsid() : deviceInfo.getTargetName();
        String value = getModel().getValue(name);
        if (!isViewAttached())
            return;
        getView().showValue(name, value);
    }

    @Override
    public boolean isValid() {
        return getModel().isReady();
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) {
        getModel().setEnabled(isEnabled);
    }

    @Override
    public void onValueChanged(String name, String value) {
        // A non-empty value shorter than 8 characters calls goNext without saving anything, so
        // "abc" goes straight to goNext. An empty value, or one of 8 or more characters, continues
        // to the checks below.
        if (value.length() > 0 && value.length() < 8) {
            getView().goNext();
        } else if (!NetworkUtils.isNetworkAvailable(getView().getHostActivity())) {
            getView().showLoading2();
        } else {
            // The enabled flag decides persistence: when set, the value is stored under the
            // network name; when cleared, any stored value for that name is removed.
            if (getModel().isReady()) {
                getModel().saveValue(name, value);
            } else {
                getModel().removeValue(name);
            }
            deviceInfo.setTargetName(name);
            deviceInfo.setTargetPassword(value);
            // deviceInfo is updated before this check, so a detached view still leaves the name
            // and password set.
            if (!isViewAttached())
                return;
            getView().hideLoading2();
        }
    }
}
