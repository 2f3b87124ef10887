/*
 * Calls a listener once on the Android main thread after a delay given in seconds, using an RxJava
 * timer observed on the main-thread scheduler.
 */
package com.taltalia.ubell.publico.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.taltalia.util.Logger;

import java.util.concurrent.TimeUnit;

public class DelayUtil {
    public static void scheduleCallback(int delay, final OnWaitListener listener) {
        Observable.timer(delay, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the listener is not called.
                        Logger.error("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // timer emits a single value and then completes, so onWait runs exactly
                        // once per scheduleCallback call.
                        onTimerFired(aLong);
                    }

                    public void onTimerFired(Long tt) {
                        listener.onWait();
                    }
                });
    }

    public interface OnWaitListener {
        void onWait();
    }
}
