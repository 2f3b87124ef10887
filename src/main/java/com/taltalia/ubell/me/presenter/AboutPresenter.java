/*
 * Reads the installed package's version name and formats a fixed build timestamp as a day string,
 * then hands both to the About view.
 */
package com.taltalia.ubell.me.presenter;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.util.Logger;
import com.taltalia.ubell.me.contract.AboutContract;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutPresenter extends BasePresenter<AboutContract.Model, AboutContract.View2> implements AboutContract.Presenter
{

    public AboutPresenter(AboutContract.Model model, AboutContract.View2 view)
    {
        super(model, view);
    }

    @Override
    public void loadVersion()
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            // Flag 0 asks for no extra package details; a failed lookup lands in the catch below,
            // and the view then gets neither value.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;
            Date buildDate = new Date(1607668628324L);
            // No locale or time zone is passed, so the device defaults decide which day is shown
            // for the fixed timestamp.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = format.format(buildDate);

            // Version goes first because the view only stores it and combines it with the date
            // when setBuildDate arrives.
            getView().setVersionName(versionName);
            getView().setBuildDate(dateStr);
        }
        catch (Exception e)
        {
            Logger.logThrowable(e);
        }
    }
}
