/*
 * RxJava Observer that turns a ThirdJoinRegisterResp into a QvResult for a LoadListener. The repo
 * and listener fields must be assigned before subscription, since the callbacks dereference both.
 */
package com.taltalia.auth.impl;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class UserRepositoryImpl$1 implements Observer {
    UserRepositoryImpl repo;
    LoadListener listener;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object t) {
        // Each emitted item is cast, so a source emitting any other type throws ClassCastException
        // here.
        handleJoinResponse((ThirdJoinRegisterResp) t);
    }

    public void handleJoinResponse(ThirdJoinRegisterResp thirdJoinRegisterResp) {
        QvResult qvResult = new QvResult<>();
        qvResult.setCode(thirdJoinRegisterResp.getHeader().getResult());
        // The payload stays unset when the content or its account ID is null, leaving only the
        // header code.
        if (!(thirdJoinRegisterResp.getContent() == null || thirdJoinRegisterResp.getContent().getAccountId() == null)) {
            qvResult.setResult(thirdJoinRegisterResp.getContent().getAccountId());
        }
        this.listener.onResult(qvResult);
    }

    @Override
    public void onError(Throwable e) {
        this.repo.handleError(e, this.listener);
    }

    @Override
    public void onComplete() {
    }
}
