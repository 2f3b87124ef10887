/*
 * Callback for SDK calls that return a value, delivered together with its code in one QvResult.
 */
package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

/**
 * Receives the outcome of an SDK call: the code and, on success, the loaded value.
 */
public interface LoadListener<T> {
    void onResult(QvResult<T> result);
}
