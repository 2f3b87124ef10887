/*
 * Keeps the in-memory list of devices, matched by cid, that the rest of the app reads and updates.
 * Incoming data is merged into the stored object rather than replacing it: setDeviceList,
 * updateDevice and addDevice all go through copyDeviceFields. findDevice falls back to the local
 * database and reloads the cache from it on a hit. SDK device events arrive through
 * registerDeviceEvents, are merged into the cached device, saved, and announced on EventBus.
 */
package com.taltalia.ubell.publico.common;

import android.text.TextUtils;

import com.taltalia.util.Logger;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.eventBus.MessageDeviceChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceCache {

    /**
     * Called only when addDevice appends a new device or removeDevice removes one; updates and
     * setDeviceList do not call it.
     */
    public interface DeviceListener {
        void onDeviceAdded();

        void onDeviceRemoved();
    }

    public static DeviceListener listener;

    /**
     * Copy-on-write, so readers can iterate while the list is edited elsewhere, at the cost of a
     * full array copy on every write.
     */
    public static List<Device> devices = new CopyOnWriteArrayList<>();

    /**
     * For each incoming device whose cid is already cached, the cached object is updated from it
     * and put into the incoming slot. Example: the cache holds A and the list holds A' and B; the
     * result is [A updated from A', B].
     */
    public static void setDeviceList(List<Device> list) {
        Logger.info("setDeviceList");

        // 先同步一下，防止遗漏；
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < devices.size(); j++) {
                if (devices.get(j).getCid().equals(list.get(i).getCid())) {
                    Device tmp = devices.get(j);
                    copyDeviceFields(tmp, list.get(i), false);
                    list.set(i, tmp);
                    break;
                }
            }
        }

        devices.clear();
        devices.addAll(list);
    }

    public static Device findDevice(String cid) {
        if (cid != null && devices != null) {
            for (Device device : devices) {
                if (device.getCid().equals(cid)) {
                    return device;
                }
            }

            // After a miss in memory, every database row is read; if one has the cid, the cache is
            // replaced with those rows through setDeviceList and that row is returned. A null cid,
            // or a cid found in neither place, returns null.
            Logger.error("not found target device find local record");
            List<Device> listInfos = CacheDao.queryAll();
            for (Device listInfo : listInfos) {
                if (listInfo.getCid().equals(cid)) {
                    DeviceCache.setDeviceList(listInfos);
                    return listInfo;
                }
            }
        }
        return null;
    }

    public static boolean containsDevice(Device device) {
        for (int i = 0; i < devices.size(); i++) {
            // Matches by cid, not by object identity.
            if (devices.get(i).getCid().equals(device.getCid())) {
                return true;
            }
        }

        return false;
    }

    /**
     * With newInPassive true, firmware, setting and card fields are merged as well; with false,
     * only name, base data, auth, status, ip, property and switch state, model and type are
     * copied.
     */
    public static void updateDevice(Device obj, boolean newInPassive) {
        if (devices == null) return;

        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (device.getCid().equals(obj.getCid())) {
                copyDeviceFields(device, obj, newInPassive);
                Logger.info("update device " + obj.getDeviceName());
                break;
            }
        }
    }

    /**
     * Copies fields from obj into device one by one. Most are taken only when obj has a real value
     * (non-null, non-empty, or for the ints not -1 or positive only), so a partial update does not
     * blank stored data. The model and, under newInPassive, the three boolean switches are copied
     * even when unset.
     */
    private static void copyDeviceFields(Device device, Device obj, boolean newInPassive) {
        String str;
        boolean ret = false;
        str = obj.getDeviceName();
        if (str != null && str.length() > 0) {
            device.setDeviceName(obj.getDeviceName());
        }

        str = obj.getTransparentBasedata();
        if (str != null && str.length() > 0) {
            // Abilities are cleared only when the new data differs from the stored data.
            ret = str.equals(device.getTransparentBasedata());
            device.setTransparentBasedata(str);
            if (!ret) {
                device.clearDeviceAbility();
            }
        }

        // -1 means the value was not provided, so any other value, including 0, overwrites the
        // stored one.
        int i = obj.getIsDefaultOutAuthCode();
        if (i != -1) {
            device.setIsDefaultOutAuthCode(i);
        }

        str = obj.getDefaultOutAuthcode();
        if (str != null) {
            device.setDefaultOutAuthcode(str);
        }

        QvDeviceOnlineStatus status = obj.getStatus();
        if (status != null) {
            device.setStatus(status);
        }

        str = obj.getIp();
        if (str != null && str.length() > 0) {
            device.setIp(str);
        }

        str = obj.getAuthCode();
        if (str != null && str.length() > 0) {
            device.setAuthCode(str);
        }

        if (obj.getDevicePropertyStatus() != null) {
            device.setDevicePropertyStatus(obj.getDevicePropertyStatus());
        }

        Long deviceSwitchState = obj.getDeviceSwitchState();
        if (deviceSwitchState != null) {
            device.setDeviceSwitchState(deviceSwitchState);
        }

        Long devicePropertyStatus = obj.getDevicePropertyStatus();
        if (devicePropertyStatus != null) {
            device.setDevicePropertyStatus(devicePropertyStatus);
        }

        device.setDeviceModel(obj.getDeviceModel());

        if (!TextUtils.isEmpty(obj.getDeviceType())) {
            device.setDeviceType(obj.getDeviceType());
        }

        if (newInPassive) {
            str = obj.getMac();
            if (str != null && str.length() > 0) {
                device.setMac(str);
            }

            str = obj.getCurrentVersionReleaseTime();
            if (str != null && str.length() > 0) {
                device.setCurrentVersionReleaseTime(str);
            }

            str = obj.getLatestVersionReleaseTime();
            if (str != null && str.length() > 0) {
                device.setLatestVersionReleaseTime(str);
            }

            str = obj.getLatestVersion();
            if (str != null && str.length() > 0) {
                device.setLatestVersion(str);
            }

            str = obj.getDeviceType();
            if (str != null && str.length() > 0) {
                device.setDeviceType(str);
            }

            i = obj.getUpgradeStatus();
            // The upgrade status and card id are taken only when positive, so 0 never overwrites a
            // stored value.
            if (i > 0) {
                device.setUpgradeStatus(i);
            }

            device.setVideoSwitch(obj.isVideoSwitch());
            device.setScreenFlip(obj.isScreenFlip());
            device.setMotionDetection(obj.isMotionDetection());

            str = obj.getSdCardState();
            if (str != null && str.length() > 0) {
                device.setSdCardState(str);
            }

            str = obj.getTimeZone();
            if (str != null && str.length() > 0) {
                device.setTimeZone(str);
            }

            i = obj.getTfCardId();
            if (i > 0) {
                device.setTfCardId(i);
            }

            device.setMotionDetection(obj.isMotionDetection());
        }
    }

    /**
     * For a known cid, the device is merged with newInPassive false and no listener is called; for
     * a new cid, it is appended and onDeviceAdded fires.
     */
    public static void addDevice(Device device) {
        boolean exist = containsDevice(device);
        if (exist) {
            updateDevice(device, false);
        } else {
            devices.add(device);
            if (listener != null) {
                listener.onDeviceAdded();
            }
        }
    }

    public static void removeDevice(Device device) {
        boolean exist = containsDevice(device);
        if (exist) {
            devices.remove(device);
            if (listener != null) {
                listener.onDeviceRemoved();
            }
        }
    }

    public static void registerDeviceEvents() {
        QvSdkFacade.getInstance().setDeviceInfoListener(device -> onDeviceEvent(device));
    }

    private static void onDeviceEvent(QvDevice device) {
        Logger.info("DevDynamicPwdGetCallBack1------------;" + device.getUmid());

        // The SDK umid is used as the cache cid; a device found neither in memory nor in the
        // database is ignored.
        Device localDevice = findDevice(device.getUmid());
        if (localDevice == null) {
            return;
        }

        // Unlike copyDeviceFields, this copies the flag without the -1 check.
        localDevice.setIsDefaultOutAuthCode(device.getIsDefaultOutAuthcode());

        boolean ret = false;
        String str = device.getTransparentBasedata();
        if (str != null && str.length() > 0) {
            ret = str.equals(localDevice.getTransparentBasedata());
            localDevice.setTransparentBasedata(str);
            if (!ret) {
                localDevice.clearDeviceAbility();
            }
        }

        if (!TextUtils.isEmpty(device.getAuthCode())) {
            localDevice.setAuthCode(device.getAuthCode());
        }

        // 保存数据库
        localDevice.update();
        // Posted after update(), so the change is written before subscribers are told.
        EventBus.getDefault().post(new MessageDeviceChangeEvent(device.getUmid()));
    }
}
