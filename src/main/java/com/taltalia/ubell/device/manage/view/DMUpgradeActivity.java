/*
 * Shows the device's current and latest firmware versions and drives the upgrade through
 * UpgradePresenter. initListeners starts the presenter's query once a device exists, and the view
 * methods below take its results. A single HorizontalProgressDialog, created in initData, shows
 * while updateProgress reports mode 1 and takes percentage values; onDestroy dismisses it so it
 * does not outlive the activity.
 */
package com.taltalia.ubell.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltalia.ubell.device.manage.common.BaseDeviceActivity;
import com.taltalia.ubell.device.manage.contract.UpgradeContract;
import com.taltalia.ubell.device.manage.model.UpgradeModel;
import com.taltalia.ubell.device.manage.presenter.UpgradePresenter;
import com.taltalia.ubell.publico.widget.HorizontalProgressDialog;
import com.thomson.smartconnect.R;

/**
 * Firmware of the device given by "intent_device_uid": its versions, and the upgrade with its
 * progress.
 */
public class DMUpgradeActivity extends BaseDeviceActivity<UpgradePresenter>
        implements UpgradeContract.UpgradeProgressView {

    private TextView tvCurrentVersion;
    private TextView tvLatestVersion;
    private View btUpgrade;
    private HorizontalProgressDialog upgradeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_upgrade;
    }

    @Override
    public UpgradePresenter createPresenter() {
        return new UpgradePresenter(new UpgradeModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.dm_upgrade));
        // A maximum of 100 makes the progress values percentages, and the dialog cannot be
        // cancelled, so the user cannot close it during an upgrade.
        upgradeDialog = new HorizontalProgressDialog(this).setMaxValue(100)
                .setTitleText(getString(R.string.dm_upgrading)).configureCancelable(false);
    }

    @Override
    public void initViews() {
        tvCurrentVersion = findViewById(R.id.tv_current_version);
        tvLatestVersion = findViewById(R.id.tv_latest_version);
        btUpgrade = findViewById(R.id.bt_upgrade);
        btUpgrade.setOnClickListener(this::onUpgradeClicked);
    }

    /**
     * Shows the versions, then asks the device whether an upgrade is running or available.
     */
    @Override
    public void initListeners() {
        // Without a device, nothing is queried and the version fields stay blank.
        if (device != null) {
            getPresenter().onUpgradeSuccess();
        }
    }

    private void onUpgradeClicked(View view) {
        // The click goes to the presenter; the dialog opens only when updateProgress later reports
        // mode 1.
        getPresenter().onUpgradeFailed();
    }

    /**
     * The upgrade button shows only while a new version is available (status 4).
     */
    @Override
    public void showUpgrading() {
        // device is read without a null check, so this assumes a device is present; initListeners
        // only starts the query when one is.
        tvCurrentVersion.setText(device.getCurrentVersion());
        tvLatestVersion.setText(device.getLatestVersion());
        // For example, status 4 shows the button, and any other value, such as 2, hides it.
        btUpgrade.setVisibility(device.getUpgradeStatus() == 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUpgradeDone() {
        showToastRes(R.string.dm_upgrade_done);
        // After success, the versions and the button are refreshed from the device.
        showUpgrading();
    }

    @Override
    public void showUpgradeError() {
        showToastRes(R.string.dm_upgrade_fail);
    }

    @Override
    public void setUpgradeProgressValue(int progress) {
        // Values that arrive while the dialog is hidden are dropped, so progress shows only after
        // mode 1 has opened it.
        if (upgradeDialog.isShowing()) {
            upgradeDialog.updateProgress(progress);
        }
    }

    /**
     * 0 idle, 1 upgrading (the progress dialog shows), 2 up to date.
     */
    @Override
    public void updateProgress(int mode) {
        if (mode == 1) {
            // Repeated mode 1 reports do not reopen a dialog that is already showing.
            if (!upgradeDialog.isShowing()) {
                upgradeDialog.show();
            }
            return;
        }
        // Any mode other than 1 closes the dialog; mode 0 does only that, while mode 2 also hides
        // the button and shows the up-to-date text.
        if (upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        if (mode == 2) {
            btUpgrade.setVisibility(View.GONE);
            tvLatestVersion.setText(R.string.dm_up_to_date);
        }
    }

    @Override
    protected void onDestroy() {
        // upgradeDialog is null if initData never ran; dismissing a dialog that is still showing
        // keeps its window from outliving the activity.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        super.onDestroy();
    }
}
