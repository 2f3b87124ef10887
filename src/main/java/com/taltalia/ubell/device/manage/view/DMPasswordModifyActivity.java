/*
 * Screen that collects the old, new and confirm passwords and hands them to
 * AuthCodePresenter.checkPassword. showPasswordDialog reports success and closes the screen.
 * setAdapter starts a wait for the device's next online-status change: it keeps one OnlineListener
 * registered with QvCore, ignores other devices by comparing deviceUid, and calls the given
 * ChangeListener once on the UI thread. setAdapter(null) and onDestroy both remove that listener,
 * so it never outlives the screen.
 */
package com.taltalia.ubell.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltalia.core.QvCore;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.ubell.device.manage.common.BaseDeviceActivity;
import com.taltalia.ubell.device.manage.contract.PasswordContract;
import com.taltalia.ubell.device.manage.model.AuthCodeModel;
import com.taltalia.ubell.device.manage.presenter.AuthCodePresenter;
import com.thomson.smartconnect.R;

/**
 * Changes the password of the device given by "intent_device_uid".
 */
public class DMPasswordModifyActivity extends BaseDeviceActivity<AuthCodePresenter>
        implements PasswordContract.PasswordView {

    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    /**
     * The single listener registered with QvCore, or null when none; setAdapter keeps at most one
     * at a time.
     */
    private OnlineStatusManager.OnlineListener stateListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_password_modify;
    }

    @Override
    public AuthCodePresenter createPresenter() {
        return new AuthCodePresenter(new AuthCodeModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.dm_modify_password));
    }

    @Override
    public void initViews() {
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        findViewById(R.id.bt_confirm).setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View view) {
        // No check happens here; the three raw texts, untrimmed, go straight to checkPassword.
        getPresenter().checkPassword(etOldPassword.getText().toString(), etNewPassword.getText().toString(),
                etConfirmPassword.getText().toString());
    }

    /**
     * The device took the new password.
     */
    @Override
    public void showPasswordDialog() {
        showToastRes(R.string.dm_password_modified);
        finish();
    }

    /**
     * Tells the listener, once, when the device's state changes after the new password; null stops
     * listening.
     */
    @Override
    public void setAdapter(PasswordContract.ChangeListener listener) {
        // Removing any earlier listener first means a repeated call replaces it rather than adding
        // a second, so the callback cannot fire twice.
        if (stateListener != null) {
            QvCore.getInstance().removeOnlineListener(stateListener);
            stateListener = null;
        }
        if (listener == null) {
            return;
        }
        // deviceUid comes from the base class and has equals called on it, so it must be non-null
        // when an event arrives.
        stateListener = status -> {
            if (deviceUid.equals(status.getUid())) {
                // runOnUiThread moves the handling onto the UI thread when the event arrives on
                // another thread, so the listener can touch views.
                runOnUiThread(() -> onDeviceStateChanged(listener));
            }
        };
        QvCore.getInstance().addOnlineListener(stateListener);
    }

    private void onDeviceStateChanged(PasswordContract.ChangeListener listener) {
        // Several events may be queued before the first one runs; once that one has cleared
        // stateListener, the rest return here, so onChange runs only once.
        if (stateListener == null) {
            return;
        }
        // The cast selects the ChangeListener overload for the null argument; unregistering before
        // onChange lets a listener that calls setAdapter again start a fresh wait.
        setAdapter((PasswordContract.ChangeListener) null);
        listener.onChange();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown, so QvCore keeps no reference to this activity.
        setAdapter((PasswordContract.ChangeListener) null);
        super.onDestroy();
    }
}
