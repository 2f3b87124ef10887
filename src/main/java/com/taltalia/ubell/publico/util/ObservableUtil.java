/*
 * Completes an RxJava emitter with one value; onNext must come before onComplete, since nothing is
 * delivered after completion.
 */
package com.taltalia.ubell.publico.util;

import io.reactivex.ObservableEmitter;

public class ObservableUtil {

    /**
     * Emits the one result and completes.
     */
    public static <T> void emitResult(ObservableEmitter<T> emitter, T result) {
        emitter.onNext(result);
        emitter.onComplete();
    }
}
