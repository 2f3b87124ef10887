/*
 * View contract that presenters drive. QvActivity and BaseFragment implement every method except
 * showMessage and showStatus.
 */
package com.velvelix.mvpart.core;

import android.app.Activity;

public interface View2 {
    void showLoading();

    void hideLoading();

    void showToast(String message);

    void showToastRes(int resId);

    void showMessage(int type, String content);

    void showMessageRes(int type, int contentResId);

    void showStatus(int statusCode);

    Activity getHostActivity();
}
