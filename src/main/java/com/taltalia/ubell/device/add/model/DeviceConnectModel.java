/*
 * Backs the add-device screen: it waits for a newly configured device to report an online status,
 * binds it, confirms it and records its uid in the local cache. DeviceAddPresenter chains these
 * calls in order: addDevice, then addDeviceWithOption, then checkDevice, then saveDevice on
 * success. The status emitted by addDevice decides whether binding runs at all.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.util.Logger;
import com.taltalia.core.QvCore;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceAddContract;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.entity.DeviceConfig;
import com.taltalia.ubell.publico.device.DeviceBindManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceConnectModel extends BaseModel2 implements DeviceAddContract.AddModel {
    @Override
    public Observable<Integer> addDevice(final DeviceAddInfo deviceInfo) {
        // The polling loop blocks in Thread.sleep, so it is subscribed on the io scheduler. A
        // subscriber gets one status value and then completion.
        return Observable.<Integer>create(emitter -> pollStatus(deviceInfo, emitter)).subscribeOn(Schedulers.io());
    }

    // Polls the online status once a second, at most 15 times
    private static void pollStatus(DeviceAddInfo deviceInfo, ObservableEmitter emitter) throws Exception {
        Logger.info("start query");
        QvCore.getInstance().addQuery(deviceInfo.getUid());
        // Stays -1 if no status was ever read; otherwise it holds the last status read. That value
        // is emitted even when none of the 15 reads was a connecting status, so fifteen reads of 0
        // emit 0 after about 15 seconds, which the presenter treats as offline.
        int status = -1;
        for (int i = 0; i < 15; i++) {
            QvDeviceOnlineStatus onlineStatus = OnlineStatusManager.getInstance().getOnlineStatus(deviceInfo.getUid());
            if (onlineStatus != null) {
                status = onlineStatus.getStatus();
                Logger.info("status = " + i + " : " + status);
                // A connecting status ends the wait at once, before the sleep, so an online device
                // is reported without the remaining delay.
                if (DeviceBindManager.getInstance().isConnectingStatus(status)) {
                    break;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                Logger.error(e.toString());
                return;
            }
        }
        emitter.onNext(status);
        emitter.onComplete();
    }

    @Override
    public Observable<Boolean> addDeviceWithOption(DeviceAddInfo deviceInfo, boolean isEdit) {
        return DeviceBindManager.getInstance().bindDevice(deviceInfo, isEdit);
    }

    @Override
    public Observable<Boolean> checkDevice(DeviceAddInfo deviceInfo) {
        // Emits true and completes without inspecting deviceInfo, so this step never fails on its
        // own.
        return Observable.create(emitter -> emitSuccess(emitter));
    }

    private static void emitSuccess(ObservableEmitter emitter) throws Exception {
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public void saveDevice(DeviceAddInfo deviceInfo) {
        Logger.info("initDevice: " + deviceInfo.getUid());
        // Key 1 matches the type written below, so only configs of that type are checked. A uid
        // already present makes the call a no-op, which keeps one entry per uid.
        List<DeviceConfig> list = CacheDao.queryByIntKey(1);
        for (DeviceConfig dc : list) {
            if (dc.getName().equals(deviceInfo.getUid()))
                return;
        }
        Logger.info("create task");
        DeviceConfig deviceConfig = new DeviceConfig();
        deviceConfig.setType(1);
        deviceConfig.setName(deviceInfo.getUid());
        deviceConfig.save();
    }
}
