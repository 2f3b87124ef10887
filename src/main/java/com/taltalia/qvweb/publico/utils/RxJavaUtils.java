/*
 * Runs a callback on the Android main thread after a delay, using a one-shot RxJava timer. Both
 * Wait overloads ignore the Disposable, so a pending wait cannot be cancelled and the callback
 * stays referenced until it fires.
 */
package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class RxJavaUtils {
    public interface WaitCallBack{
        void onWait();
    }

    /**
     * 延时，等待 second 秒后回调 callBack 接口
     */
    public static void Wait(int second, final WaitCallBack callBack) {
        Observable.timer(second, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        callBack.onWait();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs; the callback is not called on error.
                        LogUtil.e("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 延时，等待 millisecond 毫秒后回调 callBack 接口
     */
    public static void Wait(long millisecond, final WaitCallBack callBack) {
        Observable.timer(millisecond, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        callBack.onWait();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 在主线程执行操作
     */
    public static void RunOnMainThread(final WaitCallBack callBack) {
        // The literal 0 is an int, so this calls the seconds overload with no delay; the callback
        // is still posted to the main thread, not run inline, even when the caller is already
        // there.
        Wait(0, callBack);
    }
}
