/*
 * Drives device binding in the add-device flow. It first compares the phone's Wi-Fi with the
 * device's AP name. It then asks the model to add the device with credentials, restores Wi-Fi and
 * may reconnect to a saved network, adds the device again through the model, and routes the user
 * onward. The work runs as an RxJava chain whose steps switch back to the main thread before
 * touching the view. Each RequestObserver registers with the shared disposables, which lets
 * onAddClick drop in-flight requests. A second entry point, onAddDeviceEntity, adds an existing
 * Device and cleans its port before reporting.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.device.manage.contract.AddDeviceContract.AddDeviceModel;
import com.taltalia.ubell.device.manage.contract.AddDeviceContract.AddDevicePresenter;
import com.taltalia.ubell.device.manage.contract.AddDeviceContract.AddDeviceView;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.base.RequestObserver;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.util.ObservableUtil;
import com.taltalia.util.Logger;
import com.taltalia.util.NetworkUtils;
import com.taltalia.util.WifiConnector2;
import com.thomson.smartconnect.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class DeviceBindPresenter extends BasePresenter<AddDeviceModel, AddDeviceView> implements AddDevicePresenter {

    public DeviceBindPresenter(AddDeviceModel model, AddDeviceView view) {
        super(model, view);
    }

    @Override
    public void onAddDevice(DeviceAddInfo addDeviceInfo, String defaultUsername, String defaultOutAuthcode) {
        // When the SSIDs differ, only the add-loading state is shown and nothing is bound.
        // isSameWifi returns false for null info, so a null argument also stops here.
        if (!isSameWifi(addDeviceInfo)) {
            getView().showAddLoading();
            return;
        }
        getView().showLoading();
        // Binding starts from the ensureWifi callback, so the bind chain begins only after that
        // call reports back.
        WifiConnector2.getInstance()
                .ensureWifi(getView().getHostActivity(), res ->
                        bindAfterWifiSwitch(addDeviceInfo, defaultUsername, defaultOutAuthcode, res));
    }

    private void bindAfterWifiSwitch(DeviceAddInfo addDeviceInfo, String defaultUsername, String defaultOutAuthcode, int connectResult) {
        doBindDevice(addDeviceInfo, defaultUsername, defaultOutAuthcode);
    }

    private void doBindDevice(final DeviceAddInfo addDeviceInfo, String username, String outAuthcode) {
        // The steps run in this order: add with auth, wait one second, restore Wi-Fi and update
        // the view, optionally reconnect, then add through the model. An error from any step lands
        // in handleError. delay emits on RxJava's computation scheduler, so the first observeOn is
        // needed before prepareWifiCheck touches the view. The second observeOn brings the model's
        // addDevice result back to the main thread.
        getModel().addDeviceWithAuth(addDeviceInfo, username, outAuthcode)
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::prepareWifiCheck)
                .flatMap(this::connectWifiObservable)
                .flatMap(res -> addDeviceObservable(addDeviceInfo, res))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<Integer>(disposables, DeviceBindPresenter.this) {
            @Override
            public void handleNext(Integer res) {
                // Runs once the second add succeeds. The net port server is reset before the
                // outcome is routed.
                QvJniApi.ResetNetPortServer();
                // If DeviceCache already holds this UID, its cached name is copied into the add
                // info before checkDevice, and both outcomes of that check open MainTabActivity.
                // An uncached UID opens DADeviceBindActivity instead.
                Device device = DeviceCache.findDevice(addDeviceInfo.getUid());
                if (device != null) {
                    addDeviceInfo.setName(device.getDeviceName());
                    getModel().checkDevice(addDeviceInfo).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleObserver() {
                                @Override
                                public void onNext(Object o) {
                                    onChecked((Boolean) o);
                                }

                                public void onChecked(Boolean result) {
                                    // Both callbacks check isViewAttached because checkDevice
                                    // finishes asynchronously and the screen may be gone by then.
                                    if (isViewAttached()) getView().openNextPage(MainTabActivity.class);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    if (isViewAttached()) getView().openNextPage(MainTabActivity.class);
                                }
                            });
                } else {
                    getView().openNextPage(DADeviceBindActivity.class);
                }
            }

            @Override
            public void handleError(Throwable error) {
                WifiConnector2.getInstance()
                        .restoreWifi(getView().getHostActivity());
                // The error flag depends on whether the phone is still on the device AP after
                // Wi-Fi is restored; getApName may be null here.
                if (TextUtils.equals(addDeviceInfo.getApName(), NetworkUtils.getCurrentSsid())) {
                    getView().showAddResult(false, error.getMessage());
                } else {
                    getView().showAddResult(true, error.getMessage());
                }
            }
        });
    }

    /**
     * Returns 1 when the view is attached and -1 when it is not. connectWifiObservable treats any
     * negative value as a signal to skip reconnecting.
     */
    private Integer prepareWifiCheck(Integer res) throws Exception {
        // With no view attached, null is passed to restoreWifi as the host activity.
        WifiConnector2.getInstance()
                .restoreWifi(isViewAttached() ? getView().getHostActivity() : null);
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showAddError(150);
            return 1;
        }
        return -1;
    }

    /**
     * Each branch emits exactly one Integer and completes, so the next flatMap runs once. It emits
     * 0 when reconnecting is skipped or succeeds, and 1 when the connect callback reports failure.
     * For example, if prepareWifiCheck returned -1, 0 is emitted without touching Wi-Fi.
     */
    private ObservableSource<Integer> connectWifiObservable(Integer res) throws Exception {
        return Observable.create(emitter -> {
            if (res < 0) {
                ObservableUtil.emitResult(emitter, 0);
                return;
            }
            Logger.info("connect wifi : " + AppState.lastUserName);
            // An empty AppState.lastUserName leaves no network to connect to, so 0 is emitted and
            // the chain carries on.
            if (TextUtils.isEmpty(AppState.lastUserName)) {
                emitter.onNext(0);
                emitter.onComplete();
                return;
            }
            // AppState.lastUserName is passed as the network name, with an empty password.
            WifiConnector2.getInstance()
                    .connect(getView().getHostActivity(),
                            AppState.lastUserName, "", true, new WifiConnector2.ConnectCallback() {
                                @Override
                                public void onSuccess() {
                                    emitter.onNext(0);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailure(int code) {
                                    emitter.onNext(1);
                                    emitter.onComplete();
                                }
                            });
        });
    }

    private ObservableSource<Integer> addDeviceObservable(final DeviceAddInfo addDeviceInfo, Integer res) throws Exception {
        return getModel().addDevice(addDeviceInfo);
    }

    @Override
    public void onAddDeviceEntity(Device device, String defaultUsername, String defaultOutAuthcode) {
        if (device == null) {
            return;
        }
        getModel().addDeviceByEntity(device, defaultUsername, defaultOutAuthcode)
                .map(integer -> saveDeviceEntity(device, integer))
                .delay(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<Integer>(disposables, DeviceBindPresenter.this, true, true,
                        getString3(R.string.key_config_fail)) {
                    @Override
                    public void handleNext(Integer integer) {
                        super.handleNext(integer);
                        // super.handleNext runs first, so RequestObserver's own success handling
                        // comes before the add-loading state is hidden.
                        getView().hideAddLoading();
                    }
                });
    }

    /**
     * Static map step that cleans the device's port as a side effect and turns any add result into
     * 0.
     */
    private static Integer saveDeviceEntity(Device device, Integer integer) throws Exception {
        DeviceBindManager.cleanPort(device);
        return 0;
    }

    @Override
    public void onAddClick() {
        // Clearing disposables drops the subscriptions the RequestObservers registered, so a
        // pending bind stops reaching the view before the offline result is shown.
        disposables.clear();
        getView().showAddResult(true, getString3(R.string.key_device_add_device_offline));
    }

    private boolean isSameWifi(DeviceAddInfo info) {
        if (info == null) return false;
        String currentSsid = NetworkUtils.getCurrentSsid();
        String targetSsid = info.getApName();
        Logger.info("target ssid = " + targetSsid + " current ssid = " + currentSsid);
        // An empty target or current SSID counts as a match, so an unknown SSID never blocks
        // binding. For example, target "" with current "B" returns true, and target "A" with
        // current "B" returns false.
        return TextUtils.isEmpty(targetSsid) || TextUtils.isEmpty(currentSsid)
                || currentSsid.equals(targetSsid);
    }
}
