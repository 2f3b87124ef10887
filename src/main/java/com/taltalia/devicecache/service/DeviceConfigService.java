/*
 * Declares per-device configuration calls: reading full info, upgrade status and time titles, and
 * changing the alarm switch, per-stream frame rate, name, password, presets and Wi-Fi. It also
 * covers reboot and raw commands addressed by device id. Every method but one reports through a
 * listener.
 */
package com.taltalia.devicecache.service;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import java.io.IOException;
import java.util.List;

public interface DeviceConfigService {

    void getDeviceAllInfo2(QvDevice device, LoadListener<QvDeviceAllInfo> listener);

    void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener);

    void setDeviceAlarmEnabled(QvDevice device, boolean isOpen, SimpleLoadListener listener);

    /**
     * The only method here that returns its result directly. I/O failures reach the caller as
     * IOException instead of through a listener.
     */
    int getDeviceRunState(QvDevice device) throws IOException;

    void getDeviceTimeTitles(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener);

    void setDeviceFps(QvDevice device, QvDeviceFpsInfo fpsInfo, int streamId, SimpleLoadListener listener);

    void setDeviceName(QvDevice device, String name, SimpleLoadListener listener);

    void rebootDevice(QvDevice device, SimpleLoadListener listener);

    void setDevicePassword(QvDevice device, String oldPwd, String newPwd, SimpleLoadListener listener);

    void deletePreset(QvDevice device, int channel, int value, SimpleLoadListener listener);

    void sendDeviceCommand(String devId, int msgId, String msgContent, SimpleLoadListener listener);

    void addPreset(QvDevice device, int channel, int value, SimpleLoadListener listener);

    void setDeviceWifi(QvDevice device, String devValue, String password, String ssid, SimpleLoadListener listener);
}
