/*
 * Shows the locally stored devices at once, then reconciles them with the authorized device list
 * from the model and redraws. The shared state is the static DeviceCache.devices list: start fills
 * it, the auth and status callbacks change or redraw it, and every view update passes that same
 * list. reload saves the cached devices through the model's stream and redraws on each emitted
 * step. The isLoading flag stops a second reload from starting another stream while one is
 * running.
 */
package com.taltalia.ubell.main.presenter;

import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.ubell.main.contract.DeviceListContract;
import com.taltalia.ubell.publico.base.RequestObserver;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceListInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.util.Logger;
import com.velvelix.mvpart.core.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceListPresenter extends BasePresenter<DeviceListContract.DeviceListModel, DeviceListContract.DeviceListView> implements DeviceListContract.DeviceListPresenter {
    /**
     * Set only by reload and cleared by its complete or error handler; while true, further reload
     * calls only show the loading view.
     */
    private boolean isLoading = false;

    public DeviceListPresenter(DeviceListContract.DeviceListModel model, DeviceListContract.DeviceListView view) {
        super(model, view);

        // Registered once per presenter; any status change redraws the whole cached list rather
        // than patching one device.
        getModel().setDeviceOnlineStatusListener(
                (account, status) -> onDeviceStatusChanged(account, status));
    }

    private void onDeviceStatusChanged(String cid, int onlineState) {
        Logger.info("Device status: " + cid + " : " + onlineState);
        if (!isViewAttached()) {
            return;
        }
        getView().showDevices(DeviceCache.devices);
    }

    @Override
    public void start() {
        Logger.info("getDeviceList");

        List<Device> deviceList = getModel().getLocalDevices();
        // Replaces the shared cache, so the auth callback below and later status callbacks work on
        // this list.
        DeviceCache.setDeviceList(deviceList);
        DeviceListInfo account = AppState.getCurrentAccount();
        if (account != null) {
            account.setTotalCount(deviceList.size());
        }

        // With no local devices the empty view is shown; the auth lookup below still runs and
        // redraws if it succeeds.
        if (deviceList.size() == 0) {
            getView().hideLoading();
            getView().showEmpty();
            getView().notifyDataSetChanged();
        } else {
            getView().hideEmpty();
            getView().showDevices(DeviceCache.devices);
        }

        // The result arrives asynchronously, after the local list has already been shown.
        getModel().loadAuthDevices(result ->{
            onAuthDevicesResult(result);
        });
    }

    private void onAuthDevicesResult(QvResult<List<Device>> listResult) {
        Logger.info("getAuthServerDevList ret: " + listResult.getCode());

        if (!isViewAttached()) {
            return;
        }

        List<Device> authDeviceList;
        // Codes -10014 and FAIL_NO_LOGIN are handled as an empty auth list, so every cached device
        // below is marked as not password-set. Any other non-zero code only shows a status (when
        // the SDK is initialized) and leaves the cache untouched.
        switch(listResult.getCode()) {
            case -10014:
            case SDKStatus.FAIL_NO_LOGIN:
                authDeviceList = new ArrayList<>();
                break;
            case 0:
                authDeviceList = listResult.getResult();
                break;
            default:
                if (isViewAttached() && QvSdkFacade.getInstance().isInitialized()) {
                    getView().showStatus(listResult.getCode());
                }
                return;
        }

        // Matching is by cid with nested loops: 5 cached and 3 auth devices take up to 15
        // comparisons. A match updates the cache entry through updateDevice(device, false).
        for (int i = 0, size = DeviceCache.devices.size(); i < size; i++) {
            Device deviceFromDeviceList = DeviceCache.devices.get(i);
            boolean find = false;
            for (int j = 0; j < authDeviceList.size(); j++) {
                Device device = authDeviceList.get(j);
                if (deviceFromDeviceList.getCid().equals(device.getCid())) {
                    DeviceCache.updateDevice(device, false);
                    find = true;
                    break;
                }
            }
            if (!find) {
                // 认证设备列表中没有某设备，取消其永久外部验证码信息
                Logger.error("设备列表----->", "外部验证码被修改：" + deviceFromDeviceList.getCid());
                deviceFromDeviceList.setPasswordSet(false);
            }

            // 对讲模式未设置时，初始化为固定单向对讲
            if (deviceFromDeviceList.getTalkMode() < 0) {
                Logger.info("确定设备默认对讲模式: 固定单向");
                deviceFromDeviceList.setTalkMode(0);
            }

            // Runs for every cached device, matched or not, after its password and talk-mode
            // fields are settled.
            deviceFromDeviceList.update();
        }

        getView().showDevices(DeviceCache.devices);
    }

    @Override
    public void reload() {
        // The spinner is shown before the guard, so a repeated call still shows it while the first
        // run continues.
        getView().showLoading();

        if (isLoading) {
            return;
        }

        isLoading = true;

        // Each step is handled on the main thread to redraw. The 60-second timeout fails the
        // stream if no step arrives within 60 seconds of subscribing or of the previous step, and
        // the error reaches handleError on the main thread.
        getModel().saveDevicesLocally(DeviceCache.devices)
                .observeOn(AndroidSchedulers.mainThread())
                .map(step -> onRefreshTick(step))
                .observeOn(Schedulers.io())
                .timeout(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<Integer>(disposables, this, true) {

                    @Override
                    public void handleComplete() {
                        // Both handlers clear the flag, so the next reload can start after success
                        // or failure.
                        isLoading = false;
                        super.handleComplete();
                        getView().showDevices(DeviceCache.devices);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        isLoading = false;

                        Logger.logThrowable(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showDevices(DeviceCache.devices);
                        }
                    }
                });
    }

    /**
     * The step value is ignored and 0 is returned; the call exists only to redraw on each
     * emission.
     */
    private Integer onRefreshTick(Integer step) throws Exception {
        if (isViewAttached()) {
            getView().showDevices(DeviceCache.devices);
        }
        return 0;
    }
}
