/*
 * Every error path funnels into the ExtError overload, which checks the emitter first. A bare int
 * becomes an ExtError with no server code or message.
 */
package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

/**
 * Ends an Observable with an SDK error code. The error's message is the code in decimal, which is
 * what observers parse back with Integer.parseInt(e.getMessage()).
 */
public class EmitterUtils {

    public static void onError(ObservableEmitter<?> emitter, int code) {
        onError(emitter, new ExtError(null, null, code));
    }

    /**
     * The message is passed through unchanged. Observers that parse it as a code succeed only when
     * it holds decimal digits.
     */
    public static void onError(ObservableEmitter<?> emitter, String message) {
        if (!emitter.isDisposed()) {
            emitter.onError(new Exception(message));
        }
    }

    /**
     * An emitter already disposed is skipped, so a late failure does not reach the global Rx
     * error handler.
     */
    public static void onError(ObservableEmitter<?> emitter, ExtError error) {
        if (!emitter.isDisposed()) {
            emitter.onError(error);
        }
    }

    /**
     * An SDK result code, with the server's own code and message when it sent them.
     */
    public static class ExtError extends Exception {
        /**
         * Both ext fields are null when the error came from onError with a bare code.
         */
        private final String extCode;
        private final String extMsg;
        private final int result;

        public ExtError(String extCode, String extMsg, int result) {
            // The decimal code becomes the exception message; for example, result -5 gives message
            // "-5". This keeps errors from both the int and the ExtError overloads parseable the
            // same way.
            super(String.valueOf(result));
            this.extCode = extCode;
            this.extMsg = extMsg;
            this.result = result;
        }

        public String getExtCode() {
            return extCode;
        }

        public String getExtMsg() {
            return extMsg;
        }

        public int getResult() {
            return result;
        }
    }
}
