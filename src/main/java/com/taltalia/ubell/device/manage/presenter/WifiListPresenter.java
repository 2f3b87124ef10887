/*
 * Presents a Wi-Fi picker. It scans for networks and shows them, then connects to the chosen one
 * in one of two ways: without a password when the network is already known and connectable, or
 * with a password the user typed. Each outcome is reported to the view, and each connect result is
 * stored back through WifiConnector2.setResultState. The pendingSsid field links a connect that
 * ended with code -2 to a later onCancel, which shows the empty view if the phone has since joined
 * that network.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.net.wifi.ScanResult;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.ubell.device.manage.contract.WifiContract.WifiModel;
import com.taltalia.ubell.device.manage.contract.WifiContract.WifiPresenter;
import com.taltalia.ubell.device.manage.contract.WifiContract.WifiView;
import com.taltalia.ubell.publico.base.RequestObserver;
import com.taltalia.util.Logger;
import com.taltalia.util.NetworkUtils;
import com.taltalia.util.WifiConnector2;
import com.thomson.smartconnect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WifiListPresenter extends BasePresenter<WifiModel, WifiView> implements WifiPresenter {

    /**
     * Holds the formatted SSID from the last connect that ended with code -2. It is null until
     * then and is never cleared in this class.
     */
    private String pendingSsid = null;

    public WifiListPresenter(WifiModel model, WifiView view) {
        super(model, view);
    }

    @Override
    public void onScanClick() {
        getView().showScanning();
        getModel().scanWifi().observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<List<ScanResult>>(disposables, this) {
            @Override
            public void handleNext(List<ScanResult> list) {
                getView().hideScanning();
                // An empty scan builds a two-line message. The first line is the
                // network-unavailable text. The second is the open-location hint when Wi-Fi is on,
                // or the Wi-Fi config hint when it is off, in which case the Wi-Fi settings screen
                // also opens.
                if (list.size() > 0) {
                    getView().showWifiList(list);
                } else {
                    final boolean wifiEnabled = WifiConnector2.isWifiEnabled();
                    String msg = getView().getHostActivity().getString(R.string.key_network_unavailable) + "\n"
                            + (wifiEnabled ? getView().getHostActivity().getString(R.string.key_device_add_open_location)
                            : getView().getHostActivity().getString(R.string.key_wifi_config_hint));
                    getView().showConnectError(msg);
                    if (!wifiEnabled) {
                        WifiConnector2.openWifiSettings(getView().getHostActivity());
                    }
                }
            }

            @Override
            public void handleError(Throwable error) {
                // Scan errors only end the scanning state and show no message.
                getView().hideScanning();
            }
        });
    }

    @Override
    public void onWifiSelected(ScanResult result) {
        // Only a network that isExist reports and isConnectable accepts is joined directly, with
        // an empty password. Every other case falls back to notifyWifiFailed.
        boolean isExist = WifiConnector2.getInstance().isExist(result);
        Logger.info("is exist: " + isExist);
        if (isExist) {
            boolean canConnect = WifiConnector2.getInstance().isConnectable(result);
            Logger.info("connect able: " + canConnect);
            if (canConnect) {
                getView().showLoading();
                WifiConnector2.getInstance()
                        .connect(context, result, "", true, new WifiConnector2.ConnectCallback() {
                            @Override
                            public void onSuccess() {
                                // The result state is recorded before the attach check, so it is
                                // kept even if the screen has gone.
                                WifiConnector2.getInstance().setResultState(result, true);
                                if (!isViewAttached()) {
                                    return;
                                }
                                getView().hideLoading();
                                getView().showEmptyView();
                            }

                            @Override
                            public void onFailure(int code) {
                                if (isViewAttached()) {
                                    getView().hideLoading();
                                }
                                // Code -2 marks the result true, keeps its SSID in pendingSsid for
                                // onCancel, and calls showConnectResult with false. Any other code
                                // marks the result false and shows the network through
                                // notifyWifiFailed.
                                if (code != -2) {
                                    WifiConnector2.getInstance().setResultState(result, false);
                                    notifyWifiFailed(result);
                                } else {
                                    WifiConnector2.getInstance().setResultState(result, true);
                                    pendingSsid = WifiConnector2.formatSsid(result.SSID);
                                    if (isViewAttached()) {
                                        getView().showConnectResult(false, WifiConnector2.formatSsid(result.SSID));
                                    }
                                }
                            }
                        });
            } else {
                notifyWifiFailed(result);
            }
        } else {
            notifyWifiFailed(result);
        }
    }

    @Override
    public void onConnectWifi(final ScanResult result, String pass) {
        getView().showLoading();
        // This connect overload takes the typed password and two false flags. On success, the SSID
        // and password are handed to the model's connectWifi.
        WifiConnector2.getInstance().connect(context, result, pass, false, false, new WifiConnector2.ConnectCallback() {
            @Override
            public void onSuccess() {
                WifiConnector2.getInstance().setResultState(result, true);
                getModel().connectWifi(WifiConnector2.formatSsid(result.SSID), pass);
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                getView().showEmptyView();
            }

            @Override
            public void onFailure(int code) {
                // The state is set false first and overwritten with true on the -2 path below.
                // Codes other than -2 call showConnectResult with true, and the -2 path calls it
                // with false.
                WifiConnector2.getInstance().setResultState(result, false);
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                if (code != -2) {
                    getView().showConnectResult(true, WifiConnector2.formatSsid(result.SSID));
                } else {
                    pendingSsid = WifiConnector2.formatSsid(result.SSID);
                    WifiConnector2.getInstance().setResultState(result, true);
                    getView().showConnectResult(false, WifiConnector2.formatSsid(result.SSID));
                }
            }
        });
    }

    @Override
    public void onCancel() {
        // Shows the empty view only when a -2 connect left a pending SSID that now equals the
        // current SSID. With pendingSsid null nothing happens.
        if (pendingSsid != null && pendingSsid.equals(NetworkUtils.getCurrentSsid())) {
            getView().showEmptyView();
        }
    }

    /**
     * Runs only while a view is attached, since connect callbacks may arrive after it detaches.
     */
    private void notifyWifiFailed(ScanResult result) {
        if (isViewAttached()) {
            getView().showSelectedWifi(result);
        }
    }

}
