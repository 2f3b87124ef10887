/*
 * Adapts an RxJava Observer to a BaseCallBack from QvUserAuthCore: a failed stream becomes an int
 * code passed to onFail, while completion is only logged and subscription is ignored. onNext is
 * left to subclasses.
 */
package com.taltalia.publico.common;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

public abstract class SimpleAuthObserver<T> implements Observer<T> {

    private QvUserAuthCore.BaseCallBack baseCallBack;

    public SimpleAuthObserver(QvUserAuthCore.BaseCallBack baseCallBack) {
        this.baseCallBack = baseCallBack;
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * With a null callback the error is only logged and nothing is reported.
     */
    @Override
    public void onError(Throwable e) {
        LogUtil.d("MyObserver: onError " + e.getMessage());
        if (baseCallBack != null) {
            // Starts at -1, so a message that is null or not a number, such as "Connection reset",
            // makes parseInt throw and onFail still receives -1.
            int errorCode = -1;
            // A TimeoutException maps to -10015 without its message being read. Any other error
            // with the message "100100003" gives onFail(100100003).
            if (e instanceof TimeoutException) {
                LogUtil.i("time out");
                errorCode = SDKStatus.FAIL_CONNECT_SERVER_TIMEOUT;
            } else {
                // the error message carries the numeric error code
                try {
                    errorCode = Integer.parseInt(e.getMessage());
                } catch (Exception e1) {
                    LogUtil.e(e1.getMessage());
                }
            }
            baseCallBack.onFail(errorCode);
        }
    }

    @Override
    public void onComplete() {
        LogUtil.i("MyObserver: onComplete");
    }
}
