/*
 * Parses scanned text into a DeviceAddInfo, joins the device's access point through WifiConnector2
 * and reports the result to the view. Text with at least three space-separated parts starts a
 * connection; anything shorter skips ahead with nextStep.
 */
package com.taltalia.ubell.device.add.presenter;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.util.Logger;
import com.taltalia.util.WifiConnector2;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceConfigContract;

public class QrScanPresenter extends BasePresenter<DeviceConfigContract.ConfigView, DeviceConfigContract.ConfigCallback> implements DeviceConfigContract.ConfigPresenter {
    public QrScanPresenter(DeviceConfigContract.ConfigView view, DeviceConfigContract.ConfigCallback callback) {
        super(view, callback);
    }

    @Override
    public void onNameChanged(String input) {
        // Expected input: "<ap name> <uid> <auth code>"
        String[] segments = input.split(" ");
        if (segments.length >= 3) {
            DeviceAddInfo deviceInfo = new DeviceAddInfo();
            deviceInfo.setApName(segments[0]);
            deviceInfo.setUid(segments[1]);
            deviceInfo.setAuthCode(segments[2]);
            getView().showLoading();
            // Both callbacks may run after the view is gone, so each one checks isViewAttached
            // before touching it.
            WifiConnector2.getInstance().connect(getView().getHostActivity(), deviceInfo.getApName(), deviceInfo.getUid(), true, new WifiConnector2.ConnectCallback() {
                @Override
                public void onConnect() {
                    if (!isViewAttached())
                        return;
                    getView().hideLoading();
                    // Only a successful connection hands the parsed DeviceAddInfo to the view; a
                    // disconnect sends the user back with previousStep.
                    getView().onConfigured(deviceInfo);
                }

                @Override
                public void onDisConnect(int reason) {
                    Logger.info("onDisConnect: " + reason);
                    if (!isViewAttached())
                        return;
                    getView().hideLoading();
                    getView().previousStep();
                }
            });
        } else {
            getView().nextStep();
        }
    }
}
