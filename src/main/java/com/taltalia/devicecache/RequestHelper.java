/*
 * Connects RxJava Observables and SDK callbacks to the listener interfaces callers pass in.
 * subscribeCode and subscribeResult run the source on the io scheduler and deliver on the Android
 * main thread, through observers built by toIntObserver and toObserver. Successful values go
 * straight to the listener. For toObserver they are first wrapped in a QvResult with code 0.
 * Errors go through handleError, which turns the Throwable into an int code.
 */
package com.taltalia.devicecache;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeoutException;

public class RequestHelper {

    /**
     * The Disposable is not kept, so the subscription runs until the source completes or errors.
     */
    public static void subscribeCode(SimpleLoadListener listener, Observable<Integer> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(toIntObserver(listener));
    }

    public static <T> void subscribeResult(LoadListener<T> listener, Observable<T> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(toObserver(listener));
    }

    /**
     * Both onResult and onFail forward the bare int, so the listener can tell success from failure
     * only by the value.
     */
    public static QvUserAuthCore.ResponseCallBack toCallBack(final SimpleLoadListener listener) {
        return new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int code) {
                listener.onResult(code);
            }

            @Override
            public void onFail(int errorCode) {
                listener.onResult(errorCode);
            }
        };
    }

    public static <T> Observer<T> toObserver(final LoadListener<T> listener) {
        return new Observer<T>() {

            // A single QvResult per observer, reused: each onNext overwrites code and result and
            // passes the same instance, so a listener holding it sees later values.
            QvResult<T> result = new QvResult<>();

            @Override
            public void onNext(T t) {
                result.setCode(0);
                result.setResult(t);
                listener.onResult(result);
            }

            @Override
            public void onError(Throwable e) {
                handleError(e, listener);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };
    }

    public static Observer<Integer> toIntObserver(final SimpleLoadListener listener) {
        return new Observer<Integer>() {

            @Override
            public void onNext(Integer code) {
                handleResult(code);
            }

            public void handleResult(Integer code) {
                listener.onResult(code);
            }

            @Override
            public void onError(Throwable e) {
                handleError(e, listener);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };
    }

    /**
     * Wraps the SimpleLoadListener in a LoadListener that forwards only the result's code.
     */
    public static void handleError(Throwable e, SimpleLoadListener listener) {
        handleError(e, new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                listener.onResult(result.getCode());
            }
        });
    }

    public static <T> void handleError(Throwable e, LoadListener<T> qvResultListener) {
        LogUtil.printStackTrace(e);
        int code;
        // Checked first, so a TimeoutException never reaches the message parsing below.
        if (e instanceof TimeoutException) {
            code = SDKStatus.FAIL_RESPOND_TIMEOUT;
        } else {
            try {
                // otherwise the error message is expected to carry a numeric result code
                String msg = e.getMessage();
                // isEmpty also covers a null message; any message containing "timed out" maps to
                // the device-timeout code before parsing.
                if (!TextUtils.isEmpty(msg) && msg.contains("timed out")) {
                    code = SDKStatus.FAIL_CONNECT_DEVICE_TIMEOUT;
                } else {
                    // A message of "-5" gives code -5. A null message or one like "network down"
                    // makes parseInt throw, which is caught below.
                    code = Integer.parseInt(e.getMessage());
                }
            } catch (Exception ex) {
                // Fallback for any message that is not a plain integer.
                code = -1;
                LogUtil.e(ex.getMessage());
            }
        }
        // Every path ends here, so the listener receives one QvResult per error, with only its
        // code set.
        qvResultListener.onResult(new QvResult<T>(code));
    }
}
