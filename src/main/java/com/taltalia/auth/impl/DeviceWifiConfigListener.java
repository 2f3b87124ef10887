/*
 * Turns a device lookup result into one Wi-Fi configuration request through
 * DeviceManager2.setWifiConfig, and reports the outcome to the caller's SimpleLoadListener. With
 * an empty list it sends to the fixed access point address. There it tries the encoded app account
 * first and then admin/admin. With devices it uses the first device's own IP and CGI port, and the
 * device's password flag picks the account. The fields must be filled before onResult runs,
 * because every branch reads them.
 */
package com.taltalia.auth.impl;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvEncrypt;

import java.util.List;

/**
 * Receives the device list and pushes Wi-Fi settings either to the first listed device or, with an
 * empty list, to the device's own access point address (settings device.ap.host and
 * device.ap.port).
 */
class DeviceWifiConfigListener implements LoadListener<List<QvDevice>> {
    /**
     * Read once when the instance is created, so a property changed later does not reach an
     * existing listener. The default applies when the property is unset.
     */
    String apHost = System.getProperty("device.ap.host", "192.168.111.1");
    /**
     * Integer.getInteger also falls back to 443 when the property is set but is not a valid
     * number.
     */
    int apPort = Integer.getInteger("device.ap.port", 443);
    String ssid;
    String wifiPassword;
    String password;
    /**
     * Handed straight to the last request of each branch, so it receives that request's code.
     */
    SimpleLoadListener listener;
    DeviceManager2 deviceManager;

    @Override
    public void onResult(QvResult<List<QvDevice>> result) {
        // A null result list throws here; only an empty list takes the fixed-address path.
        if (result.getResult().size() == 0) {
            deviceManager.setWifiConfig(apHost, apPort,
                    this.ssid, wifiPassword, "adminapp2", QvEncrypt.EncodeDevicePassword(this.password), new SimpleLoadListener() {
                        @Override
                        public void onResult(int errorCode) {
                            if (errorCode == 0) {
                                listener.onResult(0);
                            } else {
                                // On any non-zero code, retries once with the fallback
                                // credentials. The result of that retry goes straight to the
                                // caller.
                                deviceManager.setWifiConfig(apHost, apPort,
                                        DeviceWifiConfigListener.this.ssid, wifiPassword, "admin",
                                        "admin", listener);
                            }
                        }
                    });
        } else {
            // Only the list's size is consulted, not the result code. With several devices, all
            // but the first are ignored.
            QvDevice dev = result.getResult().get(0);
            // Only a value of exactly 1 selects the encoded app account; every other value uses
            // the fallback credentials.
            if (dev.getPasswordSHA256() == 1) {
                deviceManager.setWifiConfig(dev.getIp(), dev.getCgiPort(),
                        this.ssid, wifiPassword, "adminapp2", QvEncrypt.EncodeDevicePassword(password), listener);
                // The device object is updated after the request is issued, whatever the request's
                // outcome.
                dev.setUsername("adminapp2");
                dev.setPassword(QvEncrypt.EncodeDevicePassword(password));
            } else {
                deviceManager.setWifiConfig(dev.getIp(), dev.getCgiPort(),
                        this.ssid, this.wifiPassword, "admin", "admin", listener);
            }

        }
    }
}
