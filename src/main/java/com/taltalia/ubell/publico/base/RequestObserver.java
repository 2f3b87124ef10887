/*
 * Observes network requests and drives a presenter's view: it can show loading at construction,
 * hides loading on each outcome, and toasts errors. Each callback is forwarded to a handle method
 * only while the presenter's view is attached, or always when no presenter was given. The handle
 * methods themselves act only when there is a presenter, so presenter-less use relies on
 * subclasses overriding them. Subscriptions join the supplied CompositeDisposable so that its
 * owner can cancel them together.
 */
package com.taltalia.ubell.publico.base;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.ubell.publico.App;
import com.taltalia.ubell.publico.util.ErrorMessages;
import com.taltalia.util.Logger;
import com.taltalia.util.NetworkUtils;
import com.taltalia.util.ToastHelper;
import com.thomson.smartconnect.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

public class RequestObserver<T> implements Observer<T> {

    private BasePresenter presenter;
    private CompositeDisposable disposables;
    private boolean checkNetwork = false;
    /**
     * Preferred toast text for plain errors; handleError may replace it with the timeout string,
     * and that value then stays for later errors on this observer.
     */
    private String errorMessage = null;
    private String successMessage = null;

    public RequestObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public RequestObserver(CompositeDisposable disposables, BasePresenter presenter) {
        this.disposables = disposables;
        this.presenter = presenter;
    }

    public RequestObserver(CompositeDisposable disposables, BasePresenter presenter, boolean checkNetwork) {
        this.disposables = disposables;
        this.presenter = presenter;
        this.checkNetwork = checkNetwork;
    }

    /**
     * 构造函数
     * @param disposables
     * @param presenter
     * @param checkNetwork 是否检查网络
     * @param showLoading 是否显示加载中
     */
    public RequestObserver(CompositeDisposable disposables, BasePresenter presenter, boolean checkNetwork,  boolean showLoading) {
        this.disposables = disposables;
        this.presenter = presenter;
        this.checkNetwork = checkNetwork;
        // Loading is shown at construction, before subscription, so the indicator stays up until a
        // handle method hides it.
        if(presenter != null && showLoading) {
            presenter.getView().showLoading();
        }
    }

    public RequestObserver(CompositeDisposable disposables, BasePresenter presenter, boolean checkNetwork, boolean showLoading, String errorMessage) {
        this.disposables = disposables;
        this.presenter = presenter;
        this.checkNetwork = checkNetwork;
        this.errorMessage = errorMessage;
        if(presenter != null && showLoading) {
            presenter.getView().showLoading();
        }
    }

    /**
     * Hook run when the network check in onSubscribe fails; subclasses can override it to react.
     */
    public void onNetworkFailed() {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Logger.debug("MyObserver: onSubscribe");
        // With no network, the request is cancelled before any work starts, and onComplete is
        // called directly so that handleComplete still hides the loading indicator.
        if(checkNetwork && !NetworkUtils.isNetworkAvailable(App.getInstance())) {
            ToastHelper.showToastResAlt(R.string.key_network_unavailable);
            onNetworkFailed();
            disposable.dispose();
            onComplete();
        } else {
            // A null container leaves the subscription untracked.
            if(disposables != null)
                disposables.add(disposable);
        }
    }

    @Override
    public void onNext(T t) {
        Logger.info("MyObserver: onNext");
        if(presenter == null || presenter.isViewAttached()) {
            handleNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.debug("MyObserver: onError");
        Logger.logThrowable(e);
        if(presenter == null || presenter.isViewAttached()) {
            // ExtError instances get their text from ErrorMessages using the host activity; other
            // throwables fall through to handleError.
            if (e instanceof EmitterUtils.ExtError) {
                handleExtError((EmitterUtils.ExtError) e);
            } else {
                handleError(e);
            }
        }
    }

    @Override
    public void onComplete() {
        Logger.info("MyObserver: onComplete");
        if(presenter == null || presenter.isViewAttached()) {
            handleComplete();
        }
    }

    public void handleNext(T t) {
        if(presenter != null && presenter.isViewAttached()) {
            presenter.getView().hideLoading();
            if(successMessage != null){
                presenter.getView().showToast(successMessage);
            }
        }
    }

    public void handleError(Throwable e) {
        if(presenter != null && presenter.isViewAttached()) {
            presenter.getView().hideLoading();
            // Only a TimeoutException without a message is mapped; a TimeoutException with its own
            // message keeps that message unless errorMessage is set.
            if(e.getMessage() == null && e instanceof TimeoutException) {
                errorMessage = App.getInstance().getString(R.string.key_connect_timeout);
            }

            // For example, with errorMessage null, a bare timeout toasts the connect-timeout
            // string, while an error whose message is "bad" toasts "bad".
            presenter.getView().showToast(errorMessage == null ? e.getMessage() : errorMessage);
        }
    }

    public void handleExtError(EmitterUtils.ExtError error) {
        if (presenter != null && presenter.isViewAttached()) {
            presenter.getView().hideLoading();
            presenter.getView().showToast(ErrorMessages.getErrorMessage(presenter.getView().getHostActivity(), error));
        }
    }

    public void handleComplete() {
        if(presenter != null && presenter.isViewAttached()) {
            presenter.getView().hideLoading();
        }
    }

}
