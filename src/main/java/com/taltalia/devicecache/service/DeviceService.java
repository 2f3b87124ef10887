/*
 * Declares device and account operations: enabling devices, fetching the device list, sharing with
 * a user, looking up a device by type and umid or name, refreshing a dynamic password, logging in
 * and reading attachments for several devices. isDeviceListLoaded answers directly, and the other
 * calls take listeners.
 */
package com.taltalia.devicecache.service;

import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

public interface DeviceService {

    void setDeviceEnabled(QvDevice device, boolean isEnable, SimpleLoadListener listener);

    void getDeviceList2(LoadListener<List<QvDevice>> listener);

    void setDeviceShare(String umid, String user, boolean isSet, Integer channelId, SimpleLoadListener listener);

    void fetchDevice(String type, String umidOrName, String devPassword, LoadListener<QvDevice> listener);

    void refreshDynamicPassword(String devId, SimpleLoadListener listener);

    void loginUser(String userName, String password, LoadListener<QvUser> listener);

    boolean isDeviceListLoaded();

    void setDeviceInfoChangeListener(QvSdkFacade.DeviceInfoListener deviceInfoChangeListener);

    void getDeviceAttachments(List<String> devIds, LoadListener<List<QvDeviceAttachmentInfo>> listener);
}
