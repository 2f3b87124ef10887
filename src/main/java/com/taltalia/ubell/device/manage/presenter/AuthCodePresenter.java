/*
 * Validates a password change typed on the view, sends it through the model, then waits for the
 * device to confirm. After the model succeeds, the new password becomes the cached Device's auth
 * code. A 30-second timer then races a change listener registered on the view with setAdapter. The
 * timer settles the result with -1 and the listener settles it with 0 through stopCountdown.
 */
package com.taltalia.ubell.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.ubell.device.manage.contract.PasswordContract.ChangeListener;
import com.taltalia.ubell.device.manage.contract.PasswordContract.PasswordCheckView;
import com.taltalia.ubell.device.manage.contract.PasswordContract.PasswordModifyView;
import com.taltalia.ubell.device.manage.contract.PasswordContract.PasswordView;
import com.taltalia.ubell.device.manage.common.DevicePresenter;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.entity.Device;
import com.thomson.smartconnect.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 文件描述：设备认证Presenter类
 */
public class AuthCodePresenter extends DevicePresenter<PasswordModifyView, PasswordView>
        implements PasswordCheckView {

    /**
     * Subscription of the running timer, shared by requestModify, the timer's observer and
     * stopCountdown.
     */
    private Disposable countdownDisposable;

    public AuthCodePresenter(PasswordModifyView model, PasswordView view) {
        super(model, view);
    }

    @Override
    public void checkPassword(String oldPassword, String newPassword, String repeatedPassword) {
        // Checks stop at the first failure, in this order: empty fields, then a mismatch, then
        // length, so the view shows one hint at a time.
        if (TextUtils.isEmpty(oldPassword)
                || TextUtils.isEmpty(newPassword)
                || TextUtils.isEmpty(repeatedPassword)) {
            getView().showToastRes(R.string.key_password_empty_hint);
            return;
        }
        if (!newPassword.equals(repeatedPassword)) {
            getView().showToastRes(R.string.key_password_do_no_match);
            return;
        }
        // Only length is checked here: "abcd1234" (8 characters) passes, while "abcd123" (7) shows
        // the length hint.
        if (newPassword.length() < 8) {
            getView().showToastRes(R.string.key_password_length_hint);
            return;
        }
        getView().showLoading();
        // The listener gets 0 once the device confirms, which opens the password dialog, or a
        // non-zero code; -1 means the countdown ran out.
        requestModify(oldPassword, newPassword, wrapSimpleListener(result -> {
            getView().hideLoading();
            if (result == 0) {
                getView().showPasswordDialog();
            } else {
                getView().showStatus(result);
            }
        }));
    }

    private void requestModify(String oldPassword, String newPassword, SimpleLoadListener listener) {
        Logger.info("modifyAuthCode");
        Device cameraInfo = getDevice();
        getModel().modifyPassword(oldPassword, newPassword, result -> {
            if (result != 0) {
                listener.onResult(result);
                return;
            }
            // The cached auth code changes as soon as the model succeeds, before the device
            // confirms, so it keeps the new value even if the countdown later reports -1.
            cameraInfo.setAuthCode(newPassword);
            cameraInfo.update();

            // Disposing an earlier countdown stops a previous attempt's timer from firing -1
            // later.
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            // Waits 30 seconds for the device to report its state change, then gives up with -1.
            Observable.timer(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            countdownDisposable = d;
                        }

                        @Override
                        public void onNext(Object o) {
                            handleCountdown((Long) o);
                        }

                        public void handleCountdown(Long aLong) {
                            if (isViewAttached()) {
                                // Clearing the view's listener means a later state change can no
                                // longer reach stopCountdown and report 0 after -1.
                                getView().setAdapter((ChangeListener) null);
                            }
                            listener.onResult(-1);
                        }
                    });

            // This is registered after the timer is subscribed, so countdownDisposable is already
            // set when stopCountdown runs. With a detached view nothing is registered, and only
            // the timer can settle the result.
            if (isViewAttached()) {
                getView().setAdapter(() -> stopCountdown(listener));
            }
        });
    }

    private void stopCountdown(SimpleLoadListener listener) {
        Logger.info("setDeviceStateChangeListener");
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        listener.onResult(0);
    }
}
