/*
 * Contract for an asynchronous device authorization check that reports success and exposes a retry
 * count.
 */
package com.taltalia.auth.base;

import com.taltalia.publico.entity.QvDevice;

public interface DeviceAuthChecker {
    void checkDeviceAuth(QvDevice device, AuthResultCallback callback);

    interface AuthResultCallback {
        void onAuthorized();

        int getRetryCount();
    }
}
