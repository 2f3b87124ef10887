/*
 * Connects the phone to the device's own access point before the search step. When the AP name is
 * unknown, it scans Wi-Fi and rescans once if needed. It then picks the first result whose SSID
 * DeviceBindManager judges to share the uid's suffix, stores that SSID on the DeviceAddInfo and
 * connects. With a known AP name it connects directly. Success starts the view's search; a scan
 * error, a missing match or a disconnect all end in onConnectFailed.
 */
package com.taltalia.ubell.device.add.presenter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.util.Logger;
import com.taltalia.util.WifiConnector2;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceSearchContract;
import com.taltalia.ubell.publico.base.RequestObserver;
import com.taltalia.ubell.publico.device.DeviceBindManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WifiPresenter extends BasePresenter<DeviceSearchContract.SearchView, DeviceSearchContract.SearchCallback> implements DeviceSearchContract.SearchPresenter {
    public WifiPresenter(DeviceSearchContract.SearchView view, DeviceSearchContract.SearchCallback callback) {
        super(view, callback);
    }

    @Override
    public void onDeviceFound(DeviceAddInfo deviceInfo) {
        getView().showLoading();
        // A null or empty AP name triggers scanning.
        if (TextUtils.isEmpty(deviceInfo.getApName())) {
            // At most two scans run: waitForScan either re-emits the first list or replaces it
            // with one fresh scan. The second result is used as is, even without a match.
            WifiConnector2.getInstance().startScan(true).flatMap(list -> waitForScan(deviceInfo, list))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<List<ScanResult>>(disposables, this) {
                        @Override
                        public void handleNext(List<ScanResult> scanResults) {
                            // Returning here when the view is gone also skips the connect.
                            if (!isViewAttached())
                                return;
                            ScanResult target = findScanResult(scanResults, deviceInfo.getUid());
                            if (target != null) {
                                // formatSsid is applied here and in findScanResult, so the stored
                                // AP name has the same form that matched.
                                deviceInfo.setApName(WifiConnector2.formatSsid(target.SSID));
                                connectAp(deviceInfo);
                            } else {
                                Logger.info("target is null");
                                onConnectFailed();
                            }
                        }

                        @Override
                        public void handleError(Throwable error) {
                            super.handleError(error);
                            onConnectFailed();
                        }

                        // Completion needs no action because the work is done in handleNext.
                        @Override
                        public void handleComplete() {

                        }
                    });
        } else {
            connectAp(deviceInfo);
        }
    }

    // Scans once more when the device's access point is not in the first result
    private ObservableSource waitForScan(DeviceAddInfo deviceInfo, List list) throws Exception {
        ScanResult target = findScanResult(list, deviceInfo.getUid());
        if (target != null) {
            // Wraps the already-scanned list in a one-shot Observable, so both branches return the
            // same kind of source to flatMap.
            return Observable.create(emitter -> emitScanResults(list, emitter));
        } else {
            return WifiConnector2.getInstance().startScan(true);
        }
    }

    private static void emitScanResults(List list, ObservableEmitter emitter) throws Exception {
        emitter.onNext(list);
        emitter.onComplete();
    }

    private void connectAp(DeviceAddInfo deviceInfo) {
        // Loading is shown again because this path is also reached directly, without the scan.
        getView().showLoading();
        WifiConnector2.getInstance().connect(getView().getHostActivity(), deviceInfo.getApName(), deviceInfo.getUid(), true, new WifiConnector2.ConnectCallback() {
            @Override
            public void onConnect() {
                if (!isViewAttached())
                    return;
                getView().hideLoading();
                getView().startSearch();
            }

            @Override
            public void onDisConnect(int reason) {
                Logger.info("onDisConnect: " + reason);
                // Unlike onConnect, this does not check the view itself; onConnectFailed does
                // that.
                onConnectFailed();
            }
        });
    }

    /**
     * Returns the first match in list order, or null when nothing matches or the list is empty.
     */
    private ScanResult findScanResult(List<ScanResult> list, String cid) {
        for (ScanResult scanResult : list) {
            boolean flag = DeviceBindManager.getInstance().isSameSuffix(cid, WifiConnector2.formatSsid(scanResult.SSID));
            if (flag) {
                Logger.info("find target wifi");
                return scanResult;
            }
        }
        return null;
    }

    /**
     * Every failure path ends here: it hides loading and stops the search, and it does nothing if
     * the view is detached.
     */
    private void onConnectFailed() {
        if (!isViewAttached())
            return;
        getView().hideLoading();
        getView().stopSearch();
    }
}
