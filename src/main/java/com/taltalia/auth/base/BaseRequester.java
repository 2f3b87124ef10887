/*
 * Gives repository subclasses helpers that turn listeners into the callback and Observer types
 * used by QvUserAuthCore and RxJava. Each method forwards unchanged to the matching RequestHelper
 * static, so the conversion and error behaviour live there.
 */
package com.taltalia.auth.base;

import com.taltalia.devicecache.RequestHelper;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class BaseRequester {

    /**
     * 将SimpleLoadListener适配为QvUserAuthCore的ResponseCallBack
     */
    protected QvUserAuthCore.ResponseCallBack toResponseCallBack(SimpleLoadListener listener) {
        return RequestHelper.toCallBack(listener);
    }

    /**
     * 将LoadListener包装成RxJava的Observer
     */
    protected <T> Observer<T> toObserver(LoadListener<T> listener) {
        return RequestHelper.toObserver(listener);
    }

    /**
     * 统一处理异常
     */
    public <T> void handleError(Throwable e, LoadListener<T> listener) {
        // Public, so any caller holding a repository instance can route a Throwable to a listener
        // the same way subscriptions do.
        RequestHelper.handleError(e, listener);
    }

    /**
     * 订阅Observable<Integer>，结果交给SimpleLoadListener
     */
    protected void subscribeCode(SimpleLoadListener listener, Observable<Integer> observable) {
        RequestHelper.subscribeCode(listener, observable);
    }

    /**
     * 订阅Observable<T>，结果交给LoadListener
     */
    protected <T> void subscribeResult(LoadListener<T> listener, Observable<T> observable) {
        RequestHelper.subscribeResult(listener, observable);
    }
}
