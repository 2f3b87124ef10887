/*
 * Hooks a QvActivity subclass supplies. QvActivity's onCreate calls createPresenter, then
 * initData, then initViews, then initListeners, in that order.
 */
package com.velvelix.mvpart.base;

import android.os.Bundle;

import com.velvelix.mvpart.core.Presenter;

public interface ActivityCallbacks<P extends Presenter> {
    int getLayoutId();

    void initData(Bundle savedInstanceState);

    P createPresenter();

    void initListeners();

    void initViews();
}
