/*
 * Runs the voice-based step of adding a device through a DeviceBindPresenter over a VoiceModel.
 * After the base setup the presenter receives the device info and is told the screen is online.
 * The next button asks it to check, and its callbacks write progress into tvStatus, put an error
 * code on the button, or open another screen and close this one. A VolumeMonitor shows a hint
 * while the volume is below half of its maximum. onDestroy tells the presenter the screen is
 * offline and stops the monitor.
 */
package com.taltalia.ubell.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.Logger;
import com.taltalia.ubell.device.add.contract.DeviceOnlineContract;
import com.taltalia.ubell.device.add.model.VoiceModel;
import com.taltalia.ubell.device.add.presenter.DeviceBindPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseDeviceAddActivity;
import com.taltalia.ubell.publico.util.VolumeMonitor;
import com.thomson.smartconnect.R;

public class DAVoiceSetActivity extends TitlebarBaseDeviceAddActivity<DeviceOnlineContract.OnlinePresenter> implements DeviceOnlineContract.OnlineView {

    @BindView(R.id.tv_volume_hint)
    TextView tvVolumeHint;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_next)
    Button btNext;

    /**
     * Accumulates the status lines across showOnlineStatus calls until one of them passes reset.
     */
    private StringBuilder statusBuilder = new StringBuilder();
    private VolumeMonitor volumeController;

    @Override
    public DeviceOnlineContract.OnlinePresenter createPresenter() {
        return buildPresenter();
    }

    public DeviceOnlineContract.OnlinePresenter buildPresenter() {
        return new DeviceBindPresenter(new VoiceModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_add_type_voice), false);
        setCancelToMain();
        // The title's right button asks for confirmation, as back presses do, instead of leaving
        // at once.
        mTitlebar.getRightImageButton().setOnClickListener(this::goToMainTab);
    }

    private void goToMainTab(View view) {
        showCancelConfirmDialog();
    }

    @Override
    public void initViews() {
        super.initViews();
        volumeController = new VolumeMonitor(this);
        volumeController.setListener(this::onVolumeChanged);
        int currentVolume = volumeController.getVolume();
        int maxVolume = volumeController.getMaxVolume();
        Logger.info("currentVolume: " + currentVolume + "  maxVolume: " + maxVolume);
        // The hint hides once the current volume is at least half of the maximum, and doubling
        // avoids integer division. For example, with max 15, current 7 gives 14 and shows the
        // hint, while current 8 gives 16 and hides it.
        tvVolumeHint.setVisibility(currentVolume * 2 >= maxVolume ? View.INVISIBLE : View.VISIBLE);
        volumeController.register();
    }

    private void onVolumeChanged(int currentVolume) {
        int maxVolume = volumeController.getMaxVolume();
        Logger.info("onVolumeChanged current: " + currentVolume + "  max: " + maxVolume);
        tvVolumeHint.setVisibility(currentVolume * 2 >= maxVolume ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getPresenter().onDeviceChecked(deviceAddInfo);
        getPresenter().onOnlineChanged(true);
    }

    @OnClick(R.id.bt_next)
    public void onNextClick() {
        getPresenter().onCheck();
    }

    @Override
    public void navigateTo(Class cls) {
        openActivity(cls);
        // Finishing means that going back from the new screen does not return here.
        finish();
    }

    @Override
    public void showOnlineStatus(boolean reset, int status) {
        // For example, (true, 0), (false, 1), (false, 2) builds the send-data text, then a new
        // line with the wait text, then two spaces and the fail text. An unknown status appends
        // nothing but still redraws.
        if (reset) {
            statusBuilder.delete(0, statusBuilder.length());
        }
        switch (status) {
            case 0:
                statusBuilder.append(getString(R.string.key_device_config_status_send_data));
                break;
            case 1:
                statusBuilder.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                break;
            case 2:
                statusBuilder.append("  ").append(getString(R.string.key_fail));
                btNext.setText(R.string.key_retry);
                break;
            default:
                break;
        }
        tvStatus.setText(statusBuilder.toString());
    }

    @Override
    public void showErrorCode(int errorCode) {
        btNext.setText(String.valueOf(errorCode));
    }

    @Override
    protected void onDestroy() {
        getPresenter().onOnlineChanged(false);
        volumeController.unregister();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        showCancelConfirmDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_da_voice_set;
    }

}
