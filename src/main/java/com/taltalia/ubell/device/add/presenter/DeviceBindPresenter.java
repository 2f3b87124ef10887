/*
 * Waits for a newly configured device to come online and then binds it. onOnlineChanged(true)
 * starts two loops together: a 150-tick countdown, and a poll that reads the device status every
 * 2000 ms on an io thread and handles it on the main thread. onOnlineChanged(false) stops both
 * loops. The poll and the countdown share firstCheck, waitingForOnline and lastDeviceStatus, and
 * when either decides the device is connecting, dealWithDeviceOnline stops the poll and binds or
 * opens DADeviceBindActivity. onDeviceChecked must run before onOnlineChanged, since every path
 * reads deviceAddInfo's uid.
 */
package com.taltalia.ubell.device.add.presenter;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceOnlineContract.OnlineModel;
import com.taltalia.ubell.device.add.contract.DeviceOnlineContract.OnlinePresenter;
import com.taltalia.ubell.device.add.contract.DeviceOnlineContract.OnlineView;
import com.taltalia.ubell.device.add.view.DADeviceBindActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.base.RequestObserver;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.util.CountdownTimer;
import com.taltalia.ubell.publico.util.DelayUtil;
import com.taltalia.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceBindPresenter extends BasePresenter<OnlineModel, OnlineView>
        implements OnlinePresenter {
    private CountdownTimer countDownTimer;
    /**
     * Progress code sent to the view: -1 before any start, 0 on the first start, 1 on a restart or
     * once the first poll sees status 1, 2 or 4, and 2 after the countdown runs out.
     */
    private int voiceStatus = -1;

    /**
     * Holds only the poll subscription, so clearing it stops polling without touching the bind
     * request, which goes into disposables.
     */
    private CompositeDisposable disposables2 = new CompositeDisposable();
    private boolean firstCheck = true;
    /**
     * Stays true until the poll reports status 0 or 2; until then a connecting status alone does
     * not end the wait before the 60-tick mark.
     */
    private boolean waitingForOnline = true;
    private int lastDeviceStatus = -1;

    private DeviceAddInfo deviceAddInfo;

    public DeviceBindPresenter(OnlineModel model, OnlineView view) {
        super(model, view);
    }

    @Override
    public void onDeviceChecked(DeviceAddInfo deviceAddInfo) {
        this.deviceAddInfo = deviceAddInfo;
    }

    @Override
    public void onOnlineChanged(boolean onlineChecked) {
        Logger.info("voiceConfigSwitch: " + onlineChecked);
        // Entering the wait sets the LAN search time to the same 150 as the countdown; leaving it
        // sets the time back to 0.
        if (onlineChecked) {
            OnlineStatusManager.getInstance().setLanSearchTime(150);
            DeviceBindManager.getInstance().addQuery2(deviceAddInfo.getUid());
            // Only the first start asks the model to check the device; later starts skip that
            // check and report status 1.
            if (firstCheck) {
                voiceStatus = 0;
                getModel().checkDeviceOnline(deviceAddInfo);
            } else {
                voiceStatus = 1;
            }
            if (isViewAttached()) {
                getView().showOnlineStatus(true, voiceStatus);
            }
        } else {
            getModel().checkOnline();
            OnlineStatusManager.getInstance().setLanSearchTime(0);
        }
        // Both loops are switched after the view update, and a true call restarts them from
        // scratch.
        countDownSwitch(onlineChecked);
        queryDeviceStateSwitch(onlineChecked);
    }

    @Override
    public void onCheck() {
        // Status 2 means the last countdown ran out, so a check then restarts the whole wait; in
        // any other state the call does nothing.
        if (voiceStatus == 2) {
            onOnlineChanged(true);
        }
    }

    private void queryDeviceStateSwitch(boolean isChecked) {
        Logger.info("queryDeviceStateSwitch: " + isChecked);
        // Clearing first disposes any running poll, so repeated true calls never leave two polls
        // emitting.
        disposables2.clear();
        if (isChecked) {
            // The LAN search results and the status cache are emptied first, so the polled status
            // comes from fresh data rather than from an earlier attempt.
            QvJniApi.lanSearchClear();
            OnlineStatusManager.getInstance().requestClearCache();
            Observable.create(this::pollDeviceStatus)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<Integer>(disposables2) {
                        @Override
                        public void onNext(Integer status) {
                            super.onNext(status);
                            lastDeviceStatus = status;
                            // Example: a 0 followed by a connecting value ends the wait at once. A
                            // connecting value with no 0 or 2 seen earlier is ignored here and
                            // only acted on at the 60-tick mark.
                            if (status != 0 && status != 2) {
                                if (DeviceBindManager.getInstance().isConnectingStatus(status) && !waitingForOnline) {
                                    onOnlineChanged(false);
                                    dealWithDeviceOnline();
                                }
                            } else {
                                waitingForOnline = false;
                            }
                            // The first reply of 1, 2 or 4 clears firstCheck once, re-checks the
                            // online state through the model and shows status 1.
                            if (firstCheck && (status == 2 || status == 1 || status == 4)) {
                                firstCheck = false;
                                getModel().checkOnline();
                                if (isViewAttached()) {
                                    voiceStatus = 1;
                                    getView().showOnlineStatus(false, voiceStatus);
                                }
                            }
                        }
                    });
        }
    }

    // Emits the device status every two seconds until the subscription is disposed.
    private void pollDeviceStatus(ObservableEmitter<Integer> emitter) throws Exception {
        // The loop has no end of its own: it stops when the subscriber is disposed or the sleep
        // throws, then returns without completing the stream.
        while (!emitter.isDisposed()) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                break;
            }
            emitter.onNext(getModel().getOnlineStatus(deviceAddInfo.getUid()).getStatus());
        }
    }

    private void countDownSwitch(boolean isChecked) {
        Logger.info("countDownSwitch: " + isChecked);

        if (isChecked) {
            if (countDownTimer == null) {
                countDownTimer = new CountdownTimer();
            }

            getView().showErrorCode(150);
            // Each start resets the duration to 150 and replaces the listener on the one reused
            // timer.
            countDownTimer.setDuration(150);
            countDownTimer.setListener(new CountdownTimer.CountdownListener() {
                @Override
                public void onTick(int time) {
                    // At 0 the wait is switched off first, which releases the timer and stops the
                    // poll; the rest of this tick then shows status 2.
                    if (time == 0) {
                        onOnlineChanged(false);
                    }
                    // A detached view stops both loops, so the timer no longer calls into a view
                    // that is gone.
                    if (!isViewAttached()) {
                        countDownSwitch(false);
                        queryDeviceStateSwitch(false);
                        return;
                    }
                    // Covers a device that reports a connecting status without first showing 0 or
                    // 2: with 60 ticks left, e.g. after 90 of 150, the last polled status alone is
                    // enough to proceed.
                    if (time == 60 && waitingForOnline && DeviceBindManager.getInstance().isConnectingStatus(lastDeviceStatus)) {
                        onOnlineChanged(false);
                        dealWithDeviceOnline();
                    }

                    if (time > 0) {
                        getView().showErrorCode(time);
                    } else {
                        voiceStatus = 2;
                        getView().showOnlineStatus(false, voiceStatus);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            countDownTimer.start();
        } else {
            if (countDownTimer != null) {
                countDownTimer.release();
            }
        }
    }

    private void dealWithDeviceOnline() {
        Logger.info("dealWithDeviceOnline");
        // Polling stops before the view check, so a detached view still ends the loop.
        queryDeviceStateSwitch(false);
        if (!isViewAttached()) {
            return;
        }
        // A device already in the cache is bound automatically after a delay of 3; otherwise the
        // user is sent to the manual bind form.
        Device device = DeviceCache.findDevice(deviceAddInfo.getUid());
        if (device != null) {
            DelayUtil.scheduleCallback(3, new DelayUtil.OnWaitListener() {
                @Override
                public void onWait() {
                    if (!isViewAttached()) {
                        return;
                    }
                    deviceAddInfo.setName(device.getDeviceName());
                    // Success and failure both lead to the main tab; a failure is first passed to
                    // RequestObserver's own error handling.
                    DeviceBindManager.getInstance().bindDevice(deviceAddInfo)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestObserver<Boolean>(disposables, DeviceBindPresenter.this) {
                                @Override
                                public void onNext(Boolean result) {
                                    if (isViewAttached()) {
                                        getView().navigateTo(MainTabActivity.class);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);
                                    if (isViewAttached()) {
                                        getView().navigateTo(MainTabActivity.class);
                                    }
                                }
                            });
                }
            });
        } else {
            getView().navigateTo(DADeviceBindActivity.class);
        }
    }

}
