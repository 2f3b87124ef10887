/*
 * Settings screen fragment: it builds a VersionPresenter over a MeModel, asks it for version
 * details once listeners are set up, and shows the name and version it is given in the about text.
 * Taps on the icon, the app name and the version text change a counter that can open
 * TestInfoActivity. The privacy button hands a web address to whichever app handles the view
 * action.
 */
package com.taltalia.ubell.main.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.main.contract.MeContract;
import com.taltalia.ubell.main.model.MeModel;
import com.taltalia.ubell.main.presenter.VersionPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment;
import com.taltalia.ubell.test.view.TestInfoActivity;
import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

public class MainMeFragment extends TitlebarBaseFragment implements MeContract.MeView {

    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.iv_vibration)
    ImageView ivVibration;
    @BindView(R.id.iv_auto_rotate)
    ImageView ivAutoRotate;
    @BindView(R.id.tv_channels_select_mode)
    TextView tvChannelsSelectMode;
    @BindView(R.id.ll_auto_rotate)
    LinearLayout llAutoRotate;
    @BindView(R.id.ll_channels_switch_mode)
    LinearLayout llChannelsSwitchMode;
    @BindView(R.id.tv_preview_time)
    TextView tvPreviewTime;
    @BindView(R.id.ll_preview_time)
    LinearLayout llPreviewTime;
    @BindView(R.id.tv_version_about)
    TextView tvVersionAbout;

    /**
     * Written by setVersionName and read by showVersion, so it has to be set before showVersion
     * runs for the about text to begin with a real name.
     */
    private String versionName;

    // Hidden sequence on icon / version taps that opens the test screen
    private int clickCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public Presenter createPresenter() {
        return createMePresenter();
    }

    @Override
    public void initViews() {
    }

    /**
     * Built with a fresh MeModel and this view. initListeners casts getPresenter() to
     * MeContract.MePresenter, which holds as long as getPresenter() returns the object built here.
     */
    public MeContract.MePresenter createMePresenter() {
        return new VersionPresenter(new MeModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitle(getString(R.string.key_setting), false);
    }

    @Override
    public void initListeners() {
        ((MeContract.MePresenter) getPresenter()).showVersionInfo();
    }

    @OnClick({R.id.tv_version_about, R.id.iv_icon, R.id.bt_privacy_policy, R.id.tv_app_name})
    public void onClick(View view) {
        // Worked sequence: from 0, two icon taps give -2, a version tap gives -6 and another gives
        // -18, then an app-name tap opens TestInfoActivity. Six icon taps and one version tap also
        // reach -18. Version taps at 0 leave 0, and any other view id resets the counter.
        switch (view.getId()) {
            case R.id.tv_version_about:
                clickCount *= 3;
                break;
            case R.id.bt_privacy_policy:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://203.0.113.10/privacy/privacy_policy.html");
                intent.setData(content_url);
                // startActivity throws if no installed app can handle the view action; the error
                // is logged, so the tap does nothing instead of crashing the fragment.
                try{
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
                break;
            case R.id.tv_app_name:
                if (clickCount == -18) {
                    startActivity(new Intent(context, TestInfoActivity.class));
                }
                // Reset on every app-name tap, hit or miss, so a wrong sequence has to be entered
                // again from zero.
                clickCount = 0;
                break;
            case R.id.iv_icon:
                clickCount--;
                break;
            default:
                clickCount = 0;
        }
    }

    @Override
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public void showVersion(String version) {
        // A name A and a version B give the text "A (B)".
        String versionNameAbout = versionName + " (" + version + ")";
        tvVersionAbout.setText(versionNameAbout);
    }

}
