/*
 * Hooks a BaseFragment subclass supplies. BaseFragment calls createPresenter, initData, initViews,
 * then initListeners once its activity exists.
 */
package com.velvelix.mvpart.base;

import android.os.Bundle;

import com.velvelix.mvpart.core.Presenter;

public interface FragmentCallbacks<P extends Presenter> {

    int getLayoutId();

    void initData(Bundle savedInstanceState);

    P createPresenter();

    void initViews();

    void initListeners();
}
