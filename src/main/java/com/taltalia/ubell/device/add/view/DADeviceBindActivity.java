/*
 * Manual bind form where the user enters a device name, uid and password and submits them to
 * DeviceAddPresenter. The intent_device_bind_type extra picks the layout: value 1 shows the
 * password fields, and any other value hides them and sends cancel to the main screen. The uid can
 * be typed or filled from a QR scan, whose raw text comes back through onActivityResult for
 * DeviceBindManager to parse. When the presenter reports the add through showAdding, the form
 * closes into the main tab.
 */
package com.taltalia.ubell.device.add.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceAddContract.AddPresenter;
import com.taltalia.ubell.device.add.contract.DeviceAddContract.AddView;
import com.taltalia.ubell.device.add.model.DeviceConnectModel;
import com.taltalia.ubell.device.add.presenter.DeviceAddPresenter;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.entity.DeviceEntity;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.util.InputGuard;
import com.taltalia.util.Logger;
import com.taltalia.util.PermissionUtils;
import com.thomson.smartconnect.R;

public class DADeviceBindActivity extends TitlebarBaseDeviceAddActivity implements AddView {

    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.et_uid)
    EditText etUid;
    @BindView(R.id.et_device_password)
    EditText etDevicePassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.v_cut_line_password)
    View vCutLinePassword;

    private boolean isVoiceBind = true;//是扫码还是声音 true为扫码

    @Override
    public AddPresenter createPresenter() {
        return new DeviceAddPresenter(new DeviceConnectModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // A missing extra reads as -1, so only an explicit 1 turns the password section on.
        isVoiceBind = getIntent().getIntExtra("intent_device_bind_type", -1) == 1;
        showTitle(getString(R.string.key_device_add), isVoiceBind);
        if (!isVoiceBind) {
            setCancelToMain();
        }

        // The four password views are shown or hidden together, so the section never appears half
        // visible.
        tvPassword.setVisibility(isVoiceBind ? View.VISIBLE : View.GONE);
        etDevicePassword.setVisibility(isVoiceBind ? View.VISIBLE : View.GONE);
        ivShowPwd.setVisibility(isVoiceBind ? View.VISIBLE : View.GONE);
        vCutLinePassword.setVisibility(isVoiceBind ? View.VISIBLE : View.GONE);
        ((AddPresenter) getPresenter()).onAddResult(isVoiceBind);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        super.initListeners();

        // Creates deviceAddInfo if none was supplied, so the setters later in this screen never
        // run on null.
        deviceAddInfo = (deviceAddInfo == null ? new DeviceAddInfo() : deviceAddInfo);
        // A uid supplied by an earlier screen is locked and the QR button hidden; with no uid, the
        // user may type or scan one.
        if (TextUtils.isEmpty(deviceAddInfo.getUid())) {
            etUid.setEnabled(true);
            ivQr.setVisibility(View.VISIBLE);
        } else {
            etUid.setEnabled(false);
            ivQr.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(deviceAddInfo.getUid())) {
            etUid.setText(deviceAddInfo.getUid());
        }

        // Uses isVoiceBind as initData set it; before initData runs, the flag still holds its
        // default true.
        etDevicePassword.setEnabled(isVoiceBind);
        if (!TextUtils.isEmpty(deviceAddInfo.getAuthCode())) {
            etDevicePassword.setText(deviceAddInfo.getAuthCode());
        }
        // The name box always starts with this default, with the cursor placed after it and focus
        // on the field.
        etDeviceName.setText("Device1");

        InputGuard.guardInputs(etDeviceName, etDevicePassword, etUid);
        etDeviceName.setSelection(etDeviceName.getText().length());
        etDeviceName.requestFocus();
    }

    @OnClick({R.id.iv_qr, R.id.iv_show_pwd, R.id.bt_confirm,R.id.v_middle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_show_pwd:
                // Swapping the transformation method switches between plain and masked text, and
                // the selection is then put back at the end so the cursor stays after the last
                // character.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    etDevicePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.btn_show_password_big_selected);
                } else {
                    etDevicePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.btn_show_password_big);
                }
                etDevicePassword.setSelection(etDevicePassword.getText().length());
                break;
            case R.id.iv_qr:
                // The scanner opens only from the permission callback.
                PermissionUtils.requestStoragePermission(activity, () -> openQrScanner());
                break;
            case R.id.bt_confirm:
                // The form's values overwrite those in deviceAddInfo, along with a fixed user
                // name, one camera and no CCTV, before the presenter gets it.
                deviceAddInfo.setAuthCode(etDevicePassword.getText().toString());
                deviceAddInfo.setUid(etUid.getText().toString());
                deviceAddInfo.setName(etDeviceName.getText().toString());
                deviceAddInfo.setUsername("adminapp");
                deviceAddInfo.setUserCameraNum(1);
                deviceAddInfo.setUserCctvNum(0);
                ((AddPresenter) getPresenter()).onDeviceAdded(deviceAddInfo);
                break;
            case R.id.v_middle:
                hideSoftKeyboard();
                break;
            default:
                break;
        }
    }

    private void openQrScanner() {
        Intent intent = new Intent(activity, DACaptureActivity.class);
        // The scanner starts without scan_mode, so it runs in mode 0 and hands back the raw text;
        // onActivityResult does not check request code 0.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is handled; backing out of the scanner leaves the form as it
        // was.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle != null ? bundle.getString("result") : "";
            Logger.info("scanResult length: " + (scanResult == null ? 0 : scanResult.length()));
            // When the parser returns null the QR error toast is shown and the form is left
            // unchanged.
            DeviceEntity deviceEntity = DeviceBindManager.getInstance().parseDeviceInfo(scanResult);
            if (deviceEntity == null) {
                showToastRes(R.string.key_add_device_qr_error);
            } else {
                // On success the parsed uid, password and type fill the form, and the presenter
                // receives the whole parsed entity.
                etUid.setText(deviceEntity.getUid());
                etDevicePassword.setText(deviceEntity.getPassword());
                deviceAddInfo.setType(deviceEntity.getType());
                ((AddPresenter) getPresenter()).onDeviceInfo(deviceEntity);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_device_bind;
    }

    @Override
    public void showAdding() {
        // Called when the add succeeds: shows the success toast and replaces this screen with the
        // main tab.
        showToastRes(R.string.key_config_success);
        openActivity(MainTabActivity.class);
        finish();
    }

    /**
     * Starts false, so the first tap on the eye icon switches the password to plain text.
     */
    private boolean passwordVisible = false;

}
