/*
 * Fragment counterpart of BaseActivity's messaging: a status or message type is mapped to error
 * text through DeviceBindManager and shown as a toast, and the view hooks are left empty for
 * subclasses to override.
 */
package com.taltalia.ubell.publico.base;

import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.util.ToastHelper;
import com.taltalia.ubell.publico.device.DeviceBindManager;

public abstract class BaseFragment<P extends Presenter> extends com.velvelix.mvpart.base.BaseFragment<P> implements View2 {
    @Override
    public void showMessage(int type, final String message) {
        final String errorMessage = DeviceBindManager.getInstance().getErrorMessage(type, false);
        ToastHelper.showToast(message + "\n" + errorMessage);
    }

    @Override
    public void showStatus(int arg) {
        showToast(DeviceBindManager.getInstance().getErrorMessage(arg));
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
    }
}
