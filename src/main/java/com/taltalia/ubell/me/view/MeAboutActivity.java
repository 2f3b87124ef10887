/*
 * Shows the About screen. It is a titled page whose version line is filled by AboutPresenter, with
 * a button that opens the privacy policy in a browser. A tap sequence on the icon, version text
 * and app name opens a test info screen. The activity creates its own presenter and asks it for
 * the version once listeners are being set up.
 */
package com.taltalia.ubell.me.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.util.Logger;
import com.taltalia.ubell.me.contract.AboutContract;
import com.taltalia.ubell.me.model.AboutModel;
import com.taltalia.ubell.me.presenter.AboutPresenter;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.test.view.TestInfoActivity;
import com.thomson.smartconnect.R;

/**
 * Function: 关于我们
 */
public class MeAboutActivity extends TitlebarBaseActivity implements AboutContract.View2
{
    @BindView(R.id.tv_version_about)
    TextView tvVersionAbout;
    private String versionName;
    /**
     * State of the hidden tap sequence: icon taps subtract 1, version taps multiply by 3, and any
     * app name tap checks it and then resets it to 0.
     */
    private int clickCount;

    @Override
    public void initViews()
    {

    }

    @Override
    public Presenter createPresenter()
    {
        return createAboutPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        showTitleWithBack(getString(R.string.key_about));
    }

    @Override
    public void initListeners()
    {
        // The base class holds whatever createPresenter returned, which here is always an
        // AboutPresenter, so the cast matches.
        AboutContract.Presenter presenter = (AboutContract.Presenter) getPresenter();
        presenter.loadVersion();
    }

    @Override
    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    @Override
    public void setBuildDate(String dateStr)
    {
        // Relies on setVersionName having run first; if it has not, string concatenation prints
        // "null" for the version. For example, versionName "X" and date "Y" give "X (Y)".
        String version = versionName + " (" + dateStr + ")";
        tvVersionAbout.setText(version);
    }

    // Hidden entry: the test screen opens when the counter reaches -18
    @OnClick({R.id.iv_icon, R.id.tv_app_name, R.id.tv_version_about, R.id.bt_privacy_policy})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_version_about:
            {
                // Multiplying keeps 0 at 0, so an icon tap must come first. Icon, icon (-2),
                // version (-6), version (-18), then app name opens the screen; six icon taps and
                // one version tap also reach -18.
                clickCount = clickCount * 3;
                break;
            }
            case R.id.tv_app_name:
            {
                if (clickCount == -18)
                {
                    openActivity(TestInfoActivity.class);
                }
                // Reset on every app name tap, matched or not, so a wrong sequence starts over
                // from 0.
                clickCount = 0;
                break;
            }
            case R.id.iv_icon:
            {
                clickCount--;
                break;
            }
            case R.id.bt_privacy_policy:
            {
                Intent actionIntent = new Intent();
                actionIntent.setAction(Intent.ACTION_VIEW);
                actionIntent.setData(Uri.parse("http://203.0.113.10/privacy/privacy_policy.html"));
                try
                {
                    // If no installed app can view the link, startActivity throws and the tap is
                    // only logged.
                    startActivity(actionIntent);
                }
                catch (Exception e)
                {
                    Logger.logThrowable(e);
                }
                break;
            }
            default:
            {
                clickCount = 0;
            }
        }
    }

    public AboutContract.Presenter createAboutPresenter()
    {
        return new AboutPresenter(new AboutModel(), this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_me_about;
    }
}
