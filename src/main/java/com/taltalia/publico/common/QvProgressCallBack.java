/*
 * Callback split into repeated progress updates and one final outcome: success or a failure code.
 */
package com.taltalia.publico.common;

/**
 * Progress of a long device operation such as an upgrade: percentages, then success or a code.
 */
public interface QvProgressCallBack {
    void onProgress(int progress);

    void onSuccess();

    void onFail(int code);
}
