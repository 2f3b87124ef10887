/*
 * Callback pair that reports the outcome of one pan-tilt request to the caller.
 */
package com.taltalia.qvweb.device.api;

/**
 * Result of one pan-tilt request: onFail gets -2 for a connect timeout and -1 for any other error.
 */
public interface OnPTZRunningListener {
    void onSuccess();

    void onFail(int code);
}
