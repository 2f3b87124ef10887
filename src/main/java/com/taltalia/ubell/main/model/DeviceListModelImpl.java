/*
 * Implements the device list model on top of the SDK facade, QvCore and local caches.
 * loadAuthDevices fetches the server device list asynchronously, converts each entry to Device and
 * hands a QvResult to the listener, with a flag that drops overlapping requests. Online status
 * events are bridged from QvCore to the contract listener until destroy unregisters the stored
 * listener. Local devices come from CacheDao, and saveDevicesLocally fills in each device's online
 * status on an IO thread.
 */
package com.taltalia.ubell.main.model;

import android.content.Context;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.core.QvCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.ubell.main.contract.DeviceListContract;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceListModelImpl extends BaseModel2 implements DeviceListContract.DeviceListModel {
    private Context context;
    private static final Object lock = new Object();
    /**
     * Set while a server request is in flight and cleared at the start of the SDK callback.
     */
    private boolean loading = false;
    private ExecutorService executor = Executors.newCachedThreadPool();
    private int deviceCount = 0;
    private int pendingCount = 0;
    private OnlineStatusManager.OnlineListener onlineListener;

    public DeviceListModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadAuthDevices(final LoadListener<List<Device>> loadListener) {
        Logger.info("getAuthServerDevList");
        // A call made while a request is pending returns without ever invoking its listener, so
        // that caller gets no result.
        if (loading) {
            Logger.error("query...");
            return;
        }
        loading = true;
        QvSdkFacade.getInstance().getDeviceList(result -> {
            // Cleared before the result is handled, so a listener can start another load from
            // inside onResult.
            loading = false;
            List<Device> devices;
            if (result.retSuccess()) {
                devices = new ArrayList<>(result.getResult().size());
                for (QvDevice qvDevice : result.getResult()) {
                    devices.add(new Device(qvDevice));
                }
                loadListener.onResult(new QvResult<>(devices));
            } else {
                // On failure the listener gets a QvResult built from the error code alone.
                loadListener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

    @Override
    public void setDeviceOnlineStatusListener(DeviceListContract.OnlineStatusListener onlineStatusListener) {
        // Each call registers one more listener with QvCore; destroy removes the last one.
        onlineListener = qvDeviceOnlineStatus -> notifyOnlineStatus(onlineStatusListener, qvDeviceOnlineStatus);
        QvCore.getInstance().addOnlineListener(onlineListener);
    }

    @Override
    public void destroy() {
        // Removes only the listener currently held in onlineListener.
        QvCore.getInstance().removeOnlineListener(onlineListener);
    }

    /**
     * Being static, the registered lambda calls it without referencing this model; it unwraps uid
     * and status for the contract listener.
     */
    private static void notifyOnlineStatus(DeviceListContract.OnlineStatusListener onlineStatusListener, QvDeviceOnlineStatus qvDeviceOnlineStatus) {
        onlineStatusListener.onQuery(qvDeviceOnlineStatus.getUid(), qvDeviceOnlineStatus.getStatus());
    }

    @Override
    public List<Device> getLocalDevices() {
        // Returns the cached rows unchanged after logging each device's cid; nothing is fetched
        // from the server here.
        List<Device> devices = CacheDao.queryAll();
        for (int i = 0; i < devices.size(); i++) {
            Logger.error("设备列表----->", "本地设备：" + devices.get(i).getCid());
        }
        return devices;
    }

    @Override
    public Observable<Integer> saveDevicesLocally(List<Device> data) {
        // Updates each passed Device in place with the status DeviceBindManager holds for its cid,
        // then emits 0 and completes; work starts on an IO thread only when subscribed.
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
                    for (Device device : data) {
                        QvDeviceOnlineStatus status = DeviceBindManager.getInstance().getDeviceOnlineStatus(device.getCid());
                        device.setStatus(status);
                    }

                    e.onNext(0);
                    e.onComplete();
                }).subscribeOn(Schedulers.io());
    }
}
