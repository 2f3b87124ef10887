/*
 * Gives the Wi-Fi screen a scan observable from WifiConnector2. For a chosen network it records
 * the SSID and password through AppConfig.putSceneInfo; no network join happens here.
 */
package com.taltalia.ubell.device.manage.model;

import android.net.wifi.ScanResult;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.util.WifiConnector2;
import com.taltalia.ubell.device.manage.contract.WifiContract.WifiModel;
import com.taltalia.ubell.publico.util.AppConfig;

import io.reactivex.Observable;

import java.util.List;

public class WifiScanModel extends BaseModel2 implements WifiModel {

    @Override
    public Observable<List<ScanResult>> scanWifi() {
        return WifiConnector2.getInstance().scan(true);
    }

    @Override
    public void connectWifi(String ssid, String password) {
        AppConfig.getInstance().putSceneInfo(ssid, password);
    }
}
