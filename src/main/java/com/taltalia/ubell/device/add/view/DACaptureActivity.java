/*
 * QR scanner screen built on the zxing CaptureActivity, shown fullscreen in the app's locale. The
 * scan_mode extra decides what happens to a decoded string. In mode 1 the string is split into a
 * DeviceAddInfo and passed to the product introduction screen; in any other mode it goes back
 * unparsed to the caller as the "result" extra. An empty decode, or a mode 1 code that cannot be
 * parsed, restarts the preview so the user can scan again.
 */
package com.taltalia.ubell.device.add.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.ScannerConfig;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.publico.util.LocaleHelper;
import com.taltalia.ubell.publico.widget.MessageEditDialog;
import com.taltalia.util.ToastHelper;
import com.thomson.smartconnect.R;

public class DACaptureActivity extends CaptureActivity{
    private int scanMode;
    private boolean paused = false;

    static {
        // These are static settings, so once this class loads they apply to every scanner screen.
        ScannerConfig.IS_VIBRATE = true;
        ScannerConfig.IS_PLAY_BEEP = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping the base context makes the scanner use the app's chosen locale for its strings.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without the extra the mode is 0, so callers that only want the raw text need not pass
        // it.
        scanMode = getIntent().getIntExtra("scan_mode", 0);
        findViewById(R.id.btn_cancel_scan).setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the fullscreen flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDecode(String rawResult) {
        if (rawResult.equals("")) {
            ToastHelper.showToastRes(R.string.key_scan_fail);
            // Example: an empty decode shows the failure toast and resumes scanning after 1000 ms,
            // while both dialog paths below resume at once.
            restartPreviewAfterDelay(1000L);
        } else if (scanMode != 1) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", rawResult);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
            this.finish();
        } else {
            DeviceAddInfo deviceEntity = parseDeviceInfo(rawResult);
            if (deviceEntity != null) {
                startNextActivity(DANewProduceIntroduceActivity.class, deviceEntity);
            } else {
                showQrError();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    private void showQrError() {
        MessageEditDialog dialog = new MessageEditDialog(this);
        dialog.setTitleText(getString(R.string.key_add_device_qr_error));
        dialog.setMessageText(getString(R.string.key_add_device_qr_error_prompt));
        dialog.setYesButton(getString(R.string.key_confirm), () -> dismissQrDialogAndRestart(dialog));
        // Cancelling the dialog also restarts the preview, so scanning resumes however the dialog
        // is closed.
        dialog.setOnCancelListener(this::onDialogCancel);
        dialog.show();
    }

    private void dismissQrDialogAndRestart(MessageEditDialog dialog) {
        dialog.dismiss();
        restartPreviewAfterDelay(0L);
    }

    private void onDialogCancel(DialogInterface dialog) {
        restartPreviewAfterDelay(0L);
    }

    protected void startNextActivity(Class<?> cls, DeviceAddInfo deviceEntity) {
        Intent skipActivity = new Intent(this, cls);
        skipActivity.putExtra("device_add_info", deviceEntity);
        // Bind type 1 is the value DADeviceBindActivity reads as the scanned flow.
        skipActivity.putExtra("intent_device_bind_type", 1);
        startActivity(skipActivity);
        // Finishing takes the scanner off the back stack, so going back does not return to it.
        finish();
    }

    private DeviceAddInfo parseDeviceInfo(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }

        // Splits on runs of whitespace, needs at least four tokens and ignores any beyond the
        // fourth. Example: "A B C D" gives AP name A, auth code C and type D. A leading space
        // yields an empty first token, which counts toward the four.
        String[] strArray = str.split("\\s+");
        System.out.println("num = " + strArray.length);
        if (strArray.length < 4) {
            return null;
        } else {
            DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
            deviceAddInfo.setApName(strArray[0]);
            deviceAddInfo.setApPassword(strArray[1]);
            deviceAddInfo.setUid(strArray[1]);
            deviceAddInfo.setAuthCode(strArray[2]);
            deviceAddInfo.setType(strArray[3]);
            return deviceAddInfo;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_da_capture;
    }

    @Override
    protected int getPreviewViewId() {
        return R.id.preview_view;
    }

    @Override
    protected int getViewfinderViewId() {

        return R.id.viewfinder_view;
    }
}
