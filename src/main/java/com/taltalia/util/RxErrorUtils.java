/*
 * Signals the message as an Exception, skipping emitters that are already disposed.
 */
package com.taltalia.util;

import io.reactivex.ObservableEmitter;

public class RxErrorUtils {
    public static void emitError(ObservableEmitter observableEmitter, String message) {
        if (!observableEmitter.isDisposed()) {
            observableEmitter.onError(new Exception(message));
        }
    }
}
