/*
 * Base for MVP activities that wires shared startup and messaging. Every onCreate runs the app
 * initializer after the superclass, and attachBaseContext wraps the context through LanguageHelper
 * so that resources follow the chosen language. Error codes become text through DeviceBindManager
 * and are shown as toasts or snackbars; initViews and initListeners are empty hooks for
 * subclasses.
 */
package com.taltalia.ubell.publico.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvelix.mvpart.base.QvActivity;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.util.ToastHelper;
import com.taltalia.ubell.publico.device.AppInitializer;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.util.LanguageHelper;
import com.taltalia.ubell.publico.util.SnackbarUtil;
import com.thomson.smartconnect.R;

public abstract class BaseActivity<P extends Presenter> extends QvActivity<P> implements View2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.getInstance().init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.wrapContext(newBase));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    @Override
    public void showMessage(int type, final String message) {
        // The type code is looked up as error text and appended on a second line, so the toast
        // shows the caller's message first and the code's text below it.
        final String errorMessage = DeviceBindManager.getInstance().getErrorMessage(type, false);
        ToastHelper.showToast(message + "\n" + errorMessage);
    }

    protected void showMessageOn(View view, int messageResId) {
        String message = getString(messageResId);// 转换资源ID为字符串
        SnackbarUtil.showSnackbar(view, message);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void showStatus(int code) {
        showToast(DeviceBindManager.getInstance().getErrorMessage(code));
    }

    @Override
    public void initViews() {

    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

}
