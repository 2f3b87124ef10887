/*
 * Wraps one RxJava Disposable with a stop flag. stop sets the flag and disposes the held
 * subscription if one exists and is still live. setDisposable replaces the held subscription
 * without disposing the old one.
 */
package com.taltalia.publico.entity;

import io.reactivex.disposables.Disposable;

/**
 * 管理异步请求流
 */
public class QvObservable {

    private Disposable disposable;

    private boolean isStop = false;

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    /**
     * 停止异步流
     */
    public void stop() {
        isStop = true;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }
}
