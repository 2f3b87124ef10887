/*
 * Defines the roles for choosing and joining a Wi-Fi network. The model scans, emitting the list
 * of ScanResult through an Observable, and connects with an SSID and password. The presenter
 * reacts to scan, select, connect and cancel. The view shows the list, the scanning state, an
 * empty state and connection results or errors.
 */
package com.taltalia.ubell.device.manage.contract;

import android.net.wifi.ScanResult;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

import io.reactivex.Observable;

import java.util.List;

public interface WifiContract {

    interface WifiView extends View2 {
        void showWifiList(List<ScanResult> list);
        void showSelectedWifi(ScanResult scan);
        void showConnectResult(boolean success, String errorDesc);
        void showScanning();
        void hideScanning();
        void showEmptyView();

        void showConnectError(String errorDesc);
    }

    interface WifiPresenter extends Presenter {
        void onConnectWifi(ScanResult wifi, String password);
        void onWifiSelected(ScanResult scanResult);
        void onScanClick();
        void onCancel();

    }

    interface WifiModel extends Model {
        Observable<List<ScanResult>> scanWifi();

        void connectWifi(String ssid, String password);
    }
}
