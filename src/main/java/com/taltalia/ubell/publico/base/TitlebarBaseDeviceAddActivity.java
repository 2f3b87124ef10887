/*
 * Carries a DeviceAddInfo from screen to screen. initListeners reads it from the incoming intent
 * under the key device_add_info, and both launch methods put it back under that same key, so each
 * screen passes it on. A confirm dialog lets the user leave the flow for the main tab.
 */
package com.taltalia.ubell.publico.base;

import android.content.Intent;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.widget.MessageEditDialog;
import com.thomson.smartconnect.R;

public abstract class TitlebarBaseDeviceAddActivity<P extends Presenter> extends TitlebarBaseActivity<P> {

    protected DeviceAddInfo deviceAddInfo;

    @Override
    public void initListeners() {
        super.initListeners();
        // deviceAddInfo stays null until initListeners has run.
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
    }

    @Override
    public void openActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("device_add_info", deviceAddInfo);
        startActivity(intent);
    }

    public interface IntentInterceptor {
        Intent onInterceptor(Intent intent);
    }

    public void startActivityWithInterceptor(Class clazz, IntentInterceptor interceptor) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("device_add_info", deviceAddInfo);
        // The interceptor may add extras or return a different intent, and whatever intent it
        // returns is the one started.
        startActivity(interceptor.onInterceptor(intent));
    }

    protected void showCancelConfirmDialog() {
        MessageEditDialog dialog = new MessageEditDialog(activity);
        dialog.setMessageText(getString(R.string.key_device_add_cancel));
        dialog.setYesButton(getString(R.string.key_confirm), () -> dismissAndNavigateToMain(dialog));
        dialog.setNoButton(getString(R.string.key_cancel), dialog::dismiss);
        dialog.show();
    }

    private void dismissAndNavigateToMain(MessageEditDialog dialog) {
        dialog.dismiss();
        navigateToMainTab();
    }
}
