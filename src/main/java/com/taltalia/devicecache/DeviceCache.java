/*
 * Keeps a static, process-wide cache of the signed-in user and the device list, plus an array of
 * per-device credential records that is persisted through QvCacheSpUtil. Server lists go through
 * setDeviceList, which merges them into the existing device objects so references and local fields
 * survive. It rewrites the persisted records only when one changed. Lookups check the in-memory
 * list first and fall back to the persisted records, which loadDeviceCache reads back. loadDevice
 * requests the list while none has been set yet.
 */
package com.taltalia.devicecache;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceCache {

    /**
     * Shared live list. The copy-on-write list lets readers iterate while setDeviceList or
     * saveDevice replace or append entries.
     */
    private static List<QvDevice> deviceList = new CopyOnWriteArrayList<>();
    private static List<QvUser> userList = new CopyOnWriteArrayList<>();

    /**
     * Persisted credential records, matched by position to the last list given to setDeviceList.
     * Null until loadDeviceCache or setDeviceList assigns it.
     */
    private static QvDeviceCache[] deviceCaches;
    private static QvUser currentUser;

    /**
     * Set by setDeviceList. loadDevice uses it to choose between answering from memory and
     * requesting the list.
     */
    private static boolean deviceListLoaded = false;

    private static boolean dataLoaded = false;

    public static List<QvDevice> getDeviceList() {
        return deviceList;
    }

    /**
     * The first user becomes the held instance. Later calls copy each field onto that same object,
     * so code holding the result of getCurrentUser sees the new values.
     */
    public static void setCurrentUser(QvUser user) {
        if (currentUser == null) {
            currentUser = user;
        }
        currentUser.setAccount(user.getAccount());
        currentUser.setPwd(user.getPwd());
        currentUser.setType(user.getType());
        currentUser.setAuthCode(user.getAuthCode());
        currentUser.setNick(user.getNick());
        currentUser.setToken(user.getToken());
        currentUser.setExpire(user.getExpire());
        currentUser.setRealName(user.getRealName());
        currentUser.setEmail(user.getEmail());
        currentUser.setMobile(user.getMobile());
        currentUser.setMemoName(user.getMemoName());
        currentUser.setId(user.getId());
        currentUser.setStatus(user.getStatus());
        currentUser.setAvatar(user.getAvatar());
        currentUser.setMsg(user.getMsg());
        currentUser.setPowers(user.getPowers());
        currentUser.setWeekdays(user.getWeekdays());
        currentUser.setPeriods(user.getPeriods());
        currentUser.setIsRead(user.getIsRead());
        currentUser.setIsRead(user.getIsRead());
    }

    public static QvUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Changes the caller's list: a slot whose umid matches a cached device is replaced by that
     * cached object after merging, so existing references stay valid. The list must be non-null
     * and modifiable.
     */
    public static void setDeviceList(List<QvDevice> list) {
        LogUtil.i("setDeviceList");
        // Set before any processing, so loadDevice treats even an empty list as loaded.
        deviceListLoaded = true;
        // A size change forces a write. For example, three stored records and a two-device list
        // give a fresh array of two nulls, so both new records differ and are saved.
        boolean needUpdateCache = deviceCaches == null || deviceCaches.length != list.size();
        if (deviceCaches == null || deviceCaches.length != list.size()) {
            deviceCaches = new QvDeviceCache[list.size()];
        }
        for (int i = 0; i < list.size(); i++) {
            QvDevice device = list.get(i);
            // preserve local data
            for (int m = 0; m < deviceList.size(); m++) {
                if (deviceList.get(m).getUmid().equals(device.getUmid())) {
                    QvDevice pre = deviceList.get(m);
                    mergeDevice(pre, device);
                    list.remove(i);
                    list.add(i, pre);
                    break;
                }
            }
            // The record is built from the incoming device's values, not from the merged cached
            // object.
            QvDeviceCache cache = new QvDeviceCache(device.getUmid(), device.getPassword(),
                    device.getDataEncodeKey(), device.getPwdExpiredTime(),
                    device.getProtocolType(), device.getTransparentBasedata(), device.getAuthCode());
            QvDeviceCache preCache = deviceCaches[i];
            // Records are compared by position, and QvDeviceCache.equals decides what counts as a
            // change. A null previous slot never equals a record, per the equals contract.
            if (!cache.equals(preCache)) {
                deviceCaches[i] = cache;
                LogUtil.i("cache data change: " + cache.toString());
                needUpdateCache = true;
            }
        }
        // The contents are replaced rather than the field reassigned, so holders of getDeviceList
        // keep seeing the current list.
        deviceList.clear();
        deviceList.addAll(list);
        if (needUpdateCache) {
            LogUtil.i("update cache");
            // Persists the whole array only when the size changed or at least one record changed.
            QvCacheSpUtil.getInstance().setAppDeviceCache(deviceCaches);
        }
    }

    /**
     * Local-mode devices are answered at once from memory. If no list has been set, the list is
     * requested and the umid looked up again when the request returns. A successful request with
     * no match yields FAIL_NO_DEVICE, and a failed one passes on its code. The listener may
     * therefore be called synchronously or later.
     */
    public static void loadDevice(String umid, LoadListener<QvDevice> listener) {
        QvDevice device = findDevice(umid);
        if (device != null && device.isLocalMode()) {
            listener.onResult(new QvResult<>(device));
            return;
        }
        if (!deviceListLoaded) {
            QvSdkFacade.getInstance().getDeviceList(new LoadListener<List<QvDevice>>() {
                @Override
                public void onResult(QvResult<List<QvDevice>> result) {
                    QvDevice deviceNow = findDevice(umid);
                    if (result.retSuccess()) {
                        listener.onResult(new QvResult<>(deviceNow != null ? 0 : SDKStatus.FAIL_NO_DEVICE, deviceNow));
                    } else {
                        listener.onResult(new QvResult<>(result.getCode()));
                    }
                }
            });
        } else {
            listener.onResult(new QvResult<>(device != null ? 0 : SDKStatus.FAIL_NO_DEVICE, device));
        }
    }

    /**
     * Returns the first device whose umid equals the argument. Returns null for a null umid or
     * when nothing matches.
     */
    public static QvDevice findDevice(String umid) {
        if (umid == null) {
            return null;
        }
        if (deviceList == null) {
            return null;
        }

        for (QvDevice device : deviceList) {
            if (device.getUmid().equals(umid)) {
                return device;
            }
        }

        return null;
    }

    /**
     * Prefers the live device, then the persisted record, and returns -1 when neither has the
     * umid. This lets callers resolve a protocol before the list is loaded.
     */
    public static int getProtocolType(String umid) {
        QvDevice device = findDevice(umid);
        if (device != null) {
            return device.getProtocolType();
        }
        QvDeviceCache deviceCache = findDeviceCache(umid);
        if (deviceCache != null) {
            return deviceCache.getProtocolType();
        }
        return -1;
    }

    /**
     * Merges into the existing entry when the umid is known and appends otherwise, so this path
     * never adds a second device with the same umid.
     */
    public static void saveDevice(QvDevice device) {
        QvDevice devi = findDevice(device.getUmid());
        if (devi != null) {
            updateDevice(device);
        } else {
            deviceList.add(device);
        }
    }

    /**
     * Returns the cached object after merging, not the argument. Returns null when the umid is
     * absent, and nothing is added in that case.
     */
    public static QvDevice updateDevice(QvDevice device) {
        if (deviceList == null) {
            return null;
        }
        for (int m = 0; m < deviceList.size(); m++) {
            QvDevice pre = deviceList.get(m);
            if (pre.getUmid().equals(device.getUmid())) {
                mergeDevice(pre, device);
                LogUtil.i("update QvDevice " + device.getUmid());
                return pre;
            }
        }

        return null;
    }

    /**
     * Copies only fields that carry a value: non-empty strings, non-null objects, and numbers
     * other than -1 (other than 0 for deviceModel and cloudType). For example, an empty devName in
     * cur keeps pre's name.
     */
    public static void mergeDevice(QvDevice pre, QvDevice cur) {

        if (!TextUtils.isEmpty(cur.getDevName())) {
            pre.setDevName(cur.getDevName());
        }
        if (!TextUtils.isEmpty(cur.getAuthCode())) {
            pre.setAuthCode(cur.getAuthCode());
        }
        // The password is copied unconditionally, so an empty or null password in cur clears pre's
        // password.
        pre.setPassword(cur.getPassword());

        if (!TextUtils.isEmpty(cur.getPwdExpiredTime())) {
            pre.setPwdExpiredTime(cur.getPwdExpiredTime());
        }
        if (!TextUtils.isEmpty(cur.getDataEncodeKey())) {
            pre.setDataEncodeKey(cur.getDataEncodeKey());
        }

        if (!TextUtils.isEmpty(cur.getTransparentBasedata())) {
            pre.setTransparentBasedata(cur.getTransparentBasedata());
        }
        if (cur.getIsDefaultOutAuthcode() != -1) {
            pre.setIsDefaultOutAuthcode(cur.getIsDefaultOutAuthcode());
        }
        if (!TextUtils.isEmpty(cur.getDefaultOutAuthcode())) {
            pre.setDefaultOutAuthcode(cur.getDefaultOutAuthcode());
        }
        if (cur.getFromShare() != -1) {
            pre.setFromShare(cur.getFromShare());
        }
        if (!TextUtils.isEmpty(cur.getAccountId())) {
            pre.setAccountId(cur.getAccountId());
        }
        if (!TextUtils.isEmpty(cur.getMemoName())) {
            pre.setMemoName(cur.getMemoName());
        }

        if (cur.getPowers() != null) {
            pre.setPowers(cur.getPowers());
        }
        if (cur.getPeriods() != null) {
            pre.setPeriods(cur.getPeriods());
        }
        if (cur.getWeekdays() != null) {
            pre.setWeekdays(cur.getWeekdays());
        }
        if (cur.getIsRead() != -1) {
            pre.setIsRead(cur.getIsRead());
        }
        if (cur.getShareNum() != -1) {
            pre.setShareNum(cur.getShareNum());
        }
        if (cur.getShareLimits() != -1) {
            pre.setShareLimits(cur.getShareLimits());
        }
        if (cur.getShareState() != -1) {
            pre.setShareState(cur.getShareState());
        }
        if (!TextUtils.isEmpty(cur.getModel())) {
            pre.setModel(cur.getModel());
        }
        if (!TextUtils.isEmpty(cur.getType())) {
            pre.setType(cur.getType());
        }
        if (cur.getChannelNum() != -1) {
            pre.setChannelNum(cur.getChannelNum());
        }
        if (cur.getDeviceModel() != 0) {
            pre.setDeviceModel(cur.getDeviceModel());
        }
        if (cur.getProtocolType() != -1) {
            pre.setProtocolType(cur.getProtocolType());
        }
        if (cur.getDeviceCategory() != -1) {
            pre.setDeviceCategory(cur.getDeviceCategory());
        }
        if (!TextUtils.isEmpty(cur.getUsername())) {
            pre.setUsername(cur.getUsername());
        }
        if (cur.getCloudType() != 0) {
            pre.setCloudType(cur.getCloudType());
        }
        // Local mode is always overwritten from cur, unlike the guarded fields around it.
        pre.setLocalMode(cur.isLocalMode());
        if (cur.getChannelList() != null) {
            pre.setChannelList(cur.getChannelList());
        }
    }

    /**
     * Replaces the array with the stored one and discards any in-memory records. setDeviceList
     * later compares against it by position.
     */
    public static void loadDeviceCache() {
        deviceCaches = QvCacheSpUtil.getInstance().getAppDeviceCache();
    }

    /**
     * Linear search of the persisted records by uid. Returns null when uid or the array is null,
     * or when nothing matches.
     */
    public static QvDeviceCache findDeviceCache(String uid) {
        if (uid == null) {
            return null;
        }
        if (deviceCaches == null) {
            return null;
        }

        for (QvDeviceCache deviceCache : deviceCaches) {
            if (uid.equals(deviceCache.getUid())) {
                LogUtil.i("find cache: " + uid);
                return deviceCache;
            }
        }

        return null;
    }
}
