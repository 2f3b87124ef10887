/*
 * Callback for SDK calls that produce no value, only a status code.
 */
package com.taltalia.publico.common;

/**
 * Receives only the result code of an SDK call; SDKStatus.RET_SUCCESS means success.
 */
public interface SimpleLoadListener {
    void onResult(int code);
}
