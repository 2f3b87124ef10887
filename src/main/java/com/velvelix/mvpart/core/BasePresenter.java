/*
 * Presenter base that holds a model and a view. The constructor stores the view's host activity as
 * context. destroy disposes the RxJava subscriptions, destroys and drops the model, and drops the
 * view. After that getView returns null, isViewAttached returns false, and getModel returns null.
 */
package com.velvelix.mvpart.core;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

import com.taltalia.util.Logger;

public abstract class BasePresenter<M extends Model, V extends View2> implements Presenter {

    protected Context context;

    private M model;
    private V view;
    protected final String tag = getClass().getSimpleName();
    /**
     * Subclasses add their subscriptions here. clear() in destroy disposes them, and the container
     * itself can still be used afterwards.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
        // Context is captured only here, in the constructor. If the view was null, context stays
        // null.
        initContext();
    }

    public void initContext() {
        if (isViewAttached()) {
            context = getView().getHostActivity();
        }
    }

    @Override
    public void destroy() {
        disposables.clear();

        if (model != null) {
            model.destroy();
            model = null;
        }
        view = null;
    }

    protected M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        // Logs an error each time it is called without a view, for example after destroy.
        if (view == null) Logger.error("isViewAttached: false");
        return view != null;
    }

    /**
     * Returns an empty string instead of failing when no context was captured.
     */
    protected String getString3(int resId) {
        String str = "";
        if (context != null) {
            str = context.getString(resId);
        }
        return str;
    }

    public Context getContext() {
        return context;
    }
}
