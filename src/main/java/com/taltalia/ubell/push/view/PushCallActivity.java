/*
 * Shows the incoming call from the alarm in the launch intent and hands each user action to
 * CallPresenterImpl, which answers through the CallView methods. showIncomingCall writes into the
 * text view found in initViews, so the base class must run initViews before initListeners hands
 * the alarm to the presenter. All three outcomes finish this activity. Only acceptance starts
 * PreviewActivity, passing on the same alarm and background flag this screen received.
 */
package com.taltalia.ubell.push.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.push.contract.PushContract;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.push.model.RecordRepositoryImpl;
import com.taltalia.ubell.push.presenter.CallPresenterImpl;
import com.taltalia.ubell.video.view.PreviewActivity;
import com.velvelix.mvpart.core.Presenter;
import com.thomson.smartconnect.R;

/**
 * Incoming doorbell call screen: rings, shows the camera, and on answer opens its live view the
 * way LoadingActivity forwards an unlocked call; a refusal, the timeout or an answer on another
 * phone closes it.
 */
public class PushCallActivity extends BaseActivity implements PushContract.CallView {

    /**
     * Set in initViews and null before it.
     */
    private TextView tvCameraName;

    @Override
    public int getLayoutId() {
        // Shown over the keyguard and lights the screen, since a call may come in while locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_push_call;
    }

    @Override
    public Presenter createPresenter() {
        // The casts to PushContract.CallPresenter below rely on this being the presenter's type.
        return new CallPresenterImpl(new RecordRepositoryImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        tvCameraName = findViewById(R.id.tv_camera_name);
        findViewById(R.id.iv_call_accept).setOnClickListener(this::onAcceptClick);
        findViewById(R.id.iv_call_refuse).setOnClickListener(this::onRefuseClick);
    }

    @Override
    public void initListeners() {
        AlarmMessageInfo info = getIntent().getParcelableExtra(AlarmMessageInfo.NAME);
        // Without an alarm there is nothing to ring for or hand to PreviewActivity, so the screen
        // closes before the presenter is touched.
        if (info == null) {
            finish();
            return;
        }
        ((PushContract.CallPresenter) getPresenter()).showAlarm(info);
    }

    private void onAcceptClick(View view) {
        ((PushContract.CallPresenter) getPresenter()).accept();
    }

    private void onRefuseClick(View view) {
        ((PushContract.CallPresenter) getPresenter()).refuse();
    }

    /**
     * For example "Door" with channel 2 shows "Door (2)", and with channel -1 just "Door".
     */
    @Override
    public void showIncomingCall(String cameraName, int channel) {
        // The same "name (channel)" form as the call notification; a negative channel is left out.
        tvCameraName.setText(cameraName + (channel >= 0 ? " (" + channel + ")" : ""));
    }

    @Override
    public void onAccepted() {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("intent_in_background", getIntent().getBooleanExtra("intent_in_background", false));
        // The alarm is read again from this screen's own intent and passed on, so PreviewActivity
        // finds the device by its cid; the cast selects the Parcelable overload of putExtra.
        intent.putExtra(AlarmMessageInfo.NAME, (AlarmMessageInfo) getIntent().getParcelableExtra(AlarmMessageInfo.NAME));
        startActivity(intent);
        finish();
    }

    @Override
    public void onRefused() {
        finish();
    }

    @Override
    public void onAnsweredElsewhere() {
        // Tells the user why the ringing stopped before the screen goes away.
        showToastRes(R.string.key_call_answered);
        finish();
    }
}
