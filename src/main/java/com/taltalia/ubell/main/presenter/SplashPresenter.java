/*
 * Leaves the splash screen for MainTabActivity through one of three triggers: setBusy after load
 * has run, load after setBusy has run, or a 10-second timer started by load. isStarted and
 * isLoggedIn record which of the first two has happened. gotoMain checks that the view is attached
 * and also sets the AppConfig Ais flag on the first pass. destroy disposes the timer so it cannot
 * fire after teardown.
 */
package com.taltalia.ubell.main.presenter;

import com.taltalia.ubell.main.contract.HomeContract;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.update.UpdateManager;
import com.taltalia.ubell.publico.util.AppConfig;
import com.taltalia.util.Logger;
import com.velvelix.mvpart.core.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashPresenter extends BasePresenter<HomeContract.HomeView, HomeContract.HomeNavigator> implements HomeContract.HomePresenter {
    private boolean isStarted = false;
    private boolean isLoggedIn = false;

    /**
     * Captured in onSubscribe so destroy can cancel the pending timer.
     */
    private Disposable timerDisposable;

    public SplashPresenter(HomeContract.HomeView model, HomeContract.HomeNavigator view) {
        super(model, view);
    }

    /**
     * If the screen has already resumed, this navigates at once. Otherwise load does it later.
     */
    @Override
    public void setBusy(boolean isLoggedIn) {
        this.isLoggedIn = true;
        if (isStarted) {
            gotoMain();
        }
    }

    @Override
    public void load() {
        isStarted = true;
        startTimer();

        if (isLoggedIn) {
            gotoMain();
        }
        // The update check runs on every load call, after any navigation.
        UpdateManager.getInstance().checkUpdate();
    }

    private void startTimer() {
        // 利用Disposable订阅一个10L秒后，仅发射一次数字0L的Observable。
        Observable.timer(10, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timerDisposable = d;
            }

            // 第10L秒发射一个数字0L
            @Override
            public void onNext(Long aLong) {
                onTimer(aLong);
            }

            // Returns early when the model or view has been released, so a late tick does nothing.
            public void onTimer(Long aLong) {
                HomeContract.HomeView model = getModel();
                if (model == null) {
                    return;
                }
                HomeContract.HomeNavigator view = getView();
                if (view == null) {
                    return;
                }
                gotoMain();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void gotoMain() {
        Logger.info("start check isLogin = " + isLoggedIn + "  isStart = " + isStarted);
        if (!isViewAttached()) {
            return;
        }
        // Both branches start MainTabActivity; the else also sets the flag, so later calls take
        // the first branch.
        if (AppConfig.getInstance().isAis()) {
            getView().startActivity2(MainTabActivity.class);
        } else {
            AppConfig.getInstance().setAis(true);
            getView().startActivity2(MainTabActivity.class);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }
}
