/*
 * Reads the version name from the installed package and shows it with a build date formatted from
 * a fixed millisecond constant; any lookup failure is only logged.
 */
package com.taltalia.ubell.main.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taltalia.ubell.main.contract.MeContract;
import com.taltalia.util.Logger;
import com.velvelix.mvpart.core.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VersionPresenter extends BasePresenter<MeContract.Model, MeContract.MeView>
        implements MeContract.MePresenter {

    public VersionPresenter(MeContract.Model model, MeContract.MeView view) {
        super(model, view);
    }

    @Override
    public void showVersionInfo() {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            // The date text comes from this constant rather than the package info, and is
            // formatted as yyyy-MM-dd in an English locale.
            long timeStr = 1607668628324L;
            Date date = new Date(timeStr);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
            String buildDate = format.format(date);
            getView().setVersionName(version);
            getView().showVersion(buildDate);
        } catch (Exception e) {
            // If the package lookup throws, neither view call runs.
            Logger.logThrowable(e);
        }
    }
}
