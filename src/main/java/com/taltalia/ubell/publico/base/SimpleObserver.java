/*
 * Base observer that ignores subscriptions and only logs errors and completion, so subclasses need
 * to implement just onNext.
 */
package com.taltalia.ubell.publico.base;

import com.taltalia.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.debug("MyObserver: onError " + e.getMessage());
    }

    @Override
    public void onComplete() {
        Logger.info("MyObserver: onComplete");
    }
}
