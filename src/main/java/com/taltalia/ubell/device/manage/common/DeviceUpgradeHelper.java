/*
 * Asks DeviceManager for a device's upgrade status by its cid and copies the answer onto the
 * in-memory Device. The listener is then called with the raw result.
 */
package com.taltalia.ubell.device.manage.common;

import android.text.TextUtils;

import com.taltalia.devicecache.DeviceManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.ubell.publico.entity.Device;

public class DeviceUpgradeHelper {
    public static void checkUpgrade(Device device, LoadListener<QvDeviceUpgradeStatusInfo> loadListener) {
        DeviceManager.getInstance().getUpgradeStatus(device.getCid(), qvResult -> handleUpgradeResult(device, loadListener, qvResult));
    }

    private static void handleUpgradeResult(Device device, LoadListener loadListener, QvResult<QvDeviceUpgradeStatusInfo> qvResult) {
        if (qvResult.retSuccess()) {
            device.setUpgradeStatus(qvResult.getResult().getStatus());
            // The version and release time are overwritten only when they are non-empty, so an
            // empty reply keeps the values already stored.
            if (!TextUtils.isEmpty(qvResult.getResult().getVersion())) {
                device.setLatestVersion(qvResult.getResult().getVersion());
            }
            if (!TextUtils.isEmpty(qvResult.getResult().getTime())) {
                device.setLatestVersionReleaseTime(qvResult.getResult().getTime());
            }
        }
        // The listener is called whether or not the request succeeded; on failure the device is
        // left as it was.
        loadListener.onResult(qvResult);
    }
}
