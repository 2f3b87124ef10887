/*
 * Adapts load callbacks for presenters so that results reach the view only while it is attached,
 * and each wrapper first hides the loading indicator. The three variants differ in how they judge
 * a result. One passes it through untouched, one treats it as a status code where zero means
 * success, and one reads a result object's success flag and sends failures to showStatus.
 */
package com.taltalia.ubell.publico.base;

import com.velvelix.mvpart.core.BasePresenter;
import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.View2;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

public abstract class LoadPresenter<M extends Model, V extends View2> extends BasePresenter<M, V> {

    public LoadPresenter(M m, V v) {
        super(m, v);
    }

    protected SimpleLoadListener wrapSimpleListener(SimpleLoadListener listener) {
        return o -> {
            if (!isViewAttached()) {
                return;
            }

            getView().hideLoading();
            listener.onResult(o);
        };
    }

    protected SimpleLoadListener wrapCodeListener(SimpleLoadListener listener) {
        return integer -> {
            if (!isViewAttached()) {
                return;
            }

            getView().hideLoading();
            // A nonzero value is shown as a status, so the wrapped listener only ever receives 0;
            // for example, 3 goes to showStatus(3).
            if (integer != 0) {
                getView().showStatus(integer);
            } else {
                listener.onResult(integer);
            }
        };
    }

    protected <T> LoadListener<T> toLoadListener(SuccessCallback<T> callback) {
        return result -> {
            if (!isViewAttached()) {
                return;
            }

            getView().hideLoading();
            if (result.retSuccess()) {
                callback.onSuccess(result.getResult());
            } else {
                getView().showStatus(result.getCode());
            }
        };
    }

    public interface SuccessCallback<T> {
        void onSuccess(T result);
    }
}
