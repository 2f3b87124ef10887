/*
 * Device settings screen. It binds the setting rows, offers two bottom-option dialogs for intercom
 * way and video fps, and forwards clicks to the DeviceSettingPresenter. Values come back through
 * the SecurityView setters. Setup runs in three steps: initData builds and titles the dialogs,
 * initViews attaches their listeners, and initListeners fills their items from the device and asks
 * the presenter to refresh. With no device, initListeners stops early and onResume finishes the
 * activity. Every presenter call goes through a cast of getPresenter() to AlarmSettingView.
 */
package com.taltalia.ubell.device.manage.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.view.DANewProduceIntroduceActivity;
import com.taltalia.ubell.device.manage.contract.DeviceSettingContract;
import com.taltalia.ubell.device.manage.common.BaseDeviceActivity;
import com.taltalia.ubell.device.manage.model.DeviceSettingModel;
import com.taltalia.ubell.device.manage.presenter.DeviceSettingPresenter;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.util.MyMarqueeTextView;
import com.taltalia.ubell.publico.widget.BottomOptionDialog;
import com.thomson.smartconnect.R;

public class DMConfigActivity extends BaseDeviceActivity implements DeviceSettingContract.SecurityView {

    @BindView(R.id.bt_del_device)      Button btDelDevice;
    @BindView(R.id.bt_syn_time)        Button btSynTime;
    @BindView(R.id.iv_move_alert)      ImageView ivMoveAlert;
    @BindView(R.id.iv_ring_alert)      ImageView ivRingAlert;
    @BindView(R.id.iv_upgrade_icon)    ImageView ivUpgradeIcon;
    @BindView(R.id.ll_config_wifi)     LinearLayout llConfigWifi;
    @BindView(R.id.ll_fps)             LinearLayout llFps;
    @BindView(R.id.ll_invite_friends)  LinearLayout llInviteFriends;
    @BindView(R.id.ll_modify_password) LinearLayout llModifyPassword;
    @BindView(R.id.ll_select_voice_model) LinearLayout llSelectVoiceModel;
    @BindView(R.id.ll_upgrade)         LinearLayout llUpgrade;
    @BindView(R.id.rl_move_alert)      RelativeLayout rlMoveAlert;
    @BindView(R.id.rl_ring_alert)      RelativeLayout rlRingAlert;
    @BindView(R.id.tv_bit_str_cur)     MyMarqueeTextView tvBitStrCur;
    @BindView(R.id.tv_device_name)     TextView tvDeviceName;
    @BindView(R.id.tv_voice_model)     MyMarqueeTextView tvVoiceModel;
    /**
     * Filled in initListeners. setSecurityMode and setSecurityLevel index these arrays, so they
     * depend on that step having run with a device.
     */
    private String[] voiceModelOptions;
    private BottomOptionDialog videoFpsDialog;
    private String[] videoFpsOptions;
    private BottomOptionDialog intercomWayDialog;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Builds the presenter with this activity as its view; createPresenter returns it.
     */
    public DeviceSettingContract.AlarmSettingView buildPresenter() {
        return new DeviceSettingPresenter(new DeviceSettingModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleWithBack(getString(R.string.key_setting));
        // Both dialogs are created here because initViews, which runs later, sets their listeners.
        intercomWayDialog = new BottomOptionDialog(this);
        intercomWayDialog.setDialogTitle(getString(R.string.key_intercom_way));
        videoFpsDialog = new BottomOptionDialog(this);
        videoFpsDialog.setDialogTitle(getString(R.string.key_video_fps));
    }

    @Override
    public void initViews() {
        super.initViews();
        // Selected indices go straight to the presenter: intercom way through setAlarmDuration,
        // video fps through setAlarmLevel.
        intercomWayDialog.setListener(this::onIntercomWaySelected);
        videoFpsDialog.setListener(this::onVideoFpsSelected);
    }

    private void onIntercomWaySelected(int which) {
        ((DeviceSettingContract.AlarmSettingView) getPresenter()).setAlarmDuration(which);
    }

    private void onVideoFpsSelected(int which) {
        ((DeviceSettingContract.AlarmSettingView) getPresenter()).setAlarmLevel(which);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Without a device, no options are loaded and no refresh is requested.
        if (device == null) return;
        int intercomWay = device.getTalkMode();
        // A negative talk mode is clamped to 0, so the dialog preselects the first option; for
        // example, -1 becomes 0 and 1 stays 1. The fps value is passed on unchanged.
        intercomWay = intercomWay < 0 ? 0 : intercomWay;
        voiceModelOptions = new String[]{getString(R.string.key_hold_talk), getString(R.string.key_full_duplex_speech)};
        int videoFps = device.getFps();
        videoFpsOptions = new String[] {
                getString(R.string.key_video_fps_high),getString(R.string.key_video_fps_low),getString(R.string.key_video_fps_picture) };
        intercomWayDialog.setItems(voiceModelOptions, intercomWay);
        videoFpsDialog.setItems(videoFpsOptions, videoFps);
        ((DeviceSettingContract.AlarmSettingView) getPresenter()).refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation. With a device present, the presenter's
        // showError is called each time.
        if (device == null) {
            finish();
            return;
        }
        ((DeviceSettingContract.AlarmSettingView) getPresenter()).showError();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dm_config;
    }

    @OnClick({R.id.bt_del_device,R.id.bt_syn_time,R.id.iv_move_alert,R.id.iv_ring_alert,
            R.id.ll_config_wifi,R.id.ll_edit_info,R.id.ll_fps,R.id.ll_invite_friends,
            R.id.ll_modify_password,R.id.ll_select_voice_model,R.id.ll_upgrade})
    public void onViewClicked(View view) {
        // Sync time and invite friends pass their action as a callback to
        // DeviceBindManager.showBindDialog instead of calling the presenter directly.
        switch (view.getId()) {
            case R.id.bt_del_device:
                ((DeviceSettingContract.AlarmSettingView) getPresenter()).showLoading();
                break;
            case R.id.bt_syn_time:
                DeviceBindManager.getInstance().showBindDialog(this, device, this::startSyncTime);
                break;
            case R.id.iv_move_alert:
                ((DeviceSettingContract.AlarmSettingView) getPresenter()).enableSoundAlarm();
                break;
            case R.id.iv_ring_alert:
                ((DeviceSettingContract.AlarmSettingView) getPresenter()).showAlarmMode();
                break;
            case R.id.ll_config_wifi:
                // Builds a new DeviceAddInfo with the UID set from the device's cid and the auth
                // code from its default out authcode, and passes it under the "device_add_info"
                // extra.
                DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
                deviceAddInfo.setUid(device.getCid());
                deviceAddInfo.setAuthCode(device.getDefaultOutAuthcode());
                Intent intent = new Intent(activity, DANewProduceIntroduceActivity.class);
                intent.putExtra("device_add_info", deviceAddInfo);
                startActivity(intent);
                break;
            // ll_edit_info is in the click list without a bound field. It uses openActivity, while
            // the password and upgrade rows use openDeviceActivity.
            case R.id.ll_edit_info:
                openActivity(DMDeviceInfoEditActivity.class);
                break;
            case R.id.ll_fps:
                videoFpsDialog.show();
                break;
            case R.id.ll_invite_friends:
                DeviceBindManager.getInstance().showBindDialog(this, device, this::inviteFriends);
                break;
            case R.id.ll_modify_password:
                openDeviceActivity(DMPasswordModifyActivity.class);
                break;
            case R.id.ll_select_voice_model:
                intercomWayDialog.show();
                break;
            case R.id.ll_upgrade:
                openDeviceActivity(DMUpgradeActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Callback given to showBindDialog by the sync-time button; it forwards to the presenter's
     * disableSoundAlarm.
     */
    private void startSyncTime() {
        ((DeviceSettingContract.AlarmSettingView) getPresenter()).disableSoundAlarm();
    }

    /**
     * Callback given to showBindDialog by the invite-friends row; it forwards to the presenter's
     * showSuccess.
     */
    private void inviteFriends() {
        ((DeviceSettingContract.AlarmSettingView) getPresenter()).showSuccess();
    }

    @Override
    public void setSecurityLevel(int level) {
        // Levels 1 and 2 pick the matching fps label. Any other value, such as 0 or -1, shows the
        // first label.
        switch (level) {
            case 1:
                tvBitStrCur.setText(videoFpsOptions[1]);
                break;
            case 2:
                tvBitStrCur.setText(videoFpsOptions[2]);
                break;
            default:
                tvBitStrCur.setText(videoFpsOptions[0]);
                break;
        }
    }

    @Override
    public void setSecurityMode(int mode) {
        // Mode 1 shows the full duplex label; every other mode shows hold talk.
        if (mode == 1) {
            tvVoiceModel.setText(voiceModelOptions[1]);
        } else {
            tvVoiceModel.setText(voiceModelOptions[0]);
        }
    }

    @Override
    public void showPasswordPrompt() {
        // The positive button of the delete confirmation calls the presenter's hideLoading through
        // onDeleteConfirmed.
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.key_confirm_to_delete))
                .setPositiveButton(getString(R.string.key_delete), this::onDeleteConfirmed)
                .setNegativeButton(getString(R.string.key_cancel), DMConfigActivity::onDeleteCancelled)
                .show();
    }

    /**
     * Cancel needs no action beyond the dialog's own dismissal.
     */
    private static void onDeleteCancelled(DialogInterface dialog, int which) {
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        ((DeviceSettingContract.AlarmSettingView) getPresenter()).hideLoading();
    }

    @Override
    public void hidePasswordPrompt() {
        // Opens MainTabActivity and finishes this screen, so it is removed from the back stack.
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    @Override
    public void showSecurityError(String message) {
        // The presenter's message follows the delete-fail text and a colon.
        showToast(activity.getString(R.string.key_delete_fail) + ": " + message);
    }

    @Override
    public void setSecurityEnabled(boolean yes) {
        // Both switch icons use the same on/off drawables: ring alert follows the security flag
        // and move alert follows the defense flag.
        ivRingAlert.setImageResource(yes ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    @Override
    public void setDefenseEnabled(boolean yes) {
        ivMoveAlert.setImageResource(yes ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    @Override
    public void setSecurityFlag(boolean yes) {
        // INVISIBLE keeps the icon's space in the layout, unlike the GONE used in
        // setSecurityOption.
        ivUpgradeIcon.setVisibility(yes ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showSecurityName(String name) {
        tvDeviceName.setText(name);
    }

    @Override
    public void showSecurityMessage(String message) {
        // Shares the share-device hint plus the presenter's message as plain text, through a
        // chooser titled with the invite-friends string.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.key_share_device_hint) + " " + message);
        startActivity(Intent.createChooser(intent, getString(R.string.key_invite_friends)));
    }

    @Override
    public void setSecurityOption(int which, boolean isSupport) {
        // Indices 0 to 7 each select one row, and any other index is ignored. Unsupported rows
        // become GONE and take no space.
        int visible = isSupport ? View.VISIBLE : View.GONE;
        switch (which) {
            case 0: llFps.setVisibility(visible); break;
            case 1: llModifyPassword.setVisibility(visible); break;
            case 2: llUpgrade.setVisibility(visible); break;
            case 3: llInviteFriends.setVisibility(visible); break;
            case 4: btSynTime.setVisibility(visible); break;
            case 5: rlRingAlert.setVisibility(visible); break;
            case 6: rlMoveAlert.setVisibility(visible); break;
            case 7: llSelectVoiceModel.setVisibility(visible); break;
            default: break;
        }
    }
}
