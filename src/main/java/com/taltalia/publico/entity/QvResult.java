/*
 * Pairs an SDK status code with an optional value; callers test retSuccess before trusting
 * getResult.
 */
package com.taltalia.publico.entity;

import com.taltalia.publico.common.SDKStatus;

/**
 * Result code of an SDK call with its value; the value is only meaningful when retSuccess().
 */
public class QvResult<T> {
    private int code;
    private T result;

    /**
     * Leaves code at 0 and result null until the setters fill them.
     */
    public QvResult() {
    }

    /**
     * A code-only result; its value stays null.
     */
    public QvResult(int code) {
        this.code = code;
    }

    /**
     * A successful result carrying its value.
     */
    public QvResult(T result) {
        this(SDKStatus.RET_SUCCESS, result);
    }

    public QvResult(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean retSuccess() {
        return code == SDKStatus.RET_SUCCESS;
    }
}
