/*
 * Implements the model with no state of its own: every value is read from AppConfig, SpUtil or
 * LogManager on each call, so the screen always reflects the current settings. exportLogs turns
 * the zip file name from LogManager into a full path, which createShareIntent then attaches to a
 * send intent.
 */
package com.taltalia.ubell.test.view2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.session.diagnostics.LogManager;
import com.taltalia.ubell.publico.util.AppConfig;
import com.taltalia.ubell.publico.util.FileUriHelper;
import com.taltalia.ubell.test.contract.ExportContract;
import com.velvelix.mvpart.core.BaseModel2;

import io.reactivex.Observable;

import java.io.File;

/**
 * Model of the debug screen (despite its name): reads the push and service settings, keeps the
 * log switch and exports the logs through LogManager.
 */
public class ExportActivity extends BaseModel2 implements ExportContract.ExportModel {

    @Override
    public boolean isLogEnabled() {
        // The log switch reads and writes the same isAdm flag of AppConfig, so toggling it here
        // changes that flag for the whole app.
        return AppConfig.getInstance().isAdm();
    }

    /**
     * LogManager reads the flag once at start, so the change applies after a restart.
     */
    @Override
    public void setLogEnabled(boolean enabled) {
        AppConfig.getInstance().setAdm(enabled);
    }

    @Override
    public int getPushMode() {
        return AppConfig.getInstance().getApmMode();
    }

    @Override
    public String getPushToken(int pushMode) {
        // Mode 0 reads the GT token and every other mode reads the FCM one, so an unknown mode
        // still shows the FCM token.
        return pushMode == 0 ? SpUtil.getInstance().getAppGTPushToken() : SpUtil.getInstance().getAppFcmPushToken();
    }

    @Override
    public String getServiceAddress() {
        String api = AppConfig.getInstance().getApi();
        // An empty address becomes null, which the view shows as the default service.
        return TextUtils.isEmpty(api) ? null : api;
    }

    @Override
    public Observable<String> exportLogs() {
        // For example, a zip name a.zip with export dir /x/logs gives /x/logs/a.zip; errors from
        // LogManager pass through unchanged.
        return LogManager.getInstance().exportLogs()
                .map(zipName -> LogManager.getInstance().getExportDir() + File.separator + zipName);
    }

    @Override
    public Intent createShareIntent(Activity activity, String zipPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        // FileUriHelper attaches the file at zipPath to the intent for this activity; the MIME
        // type set above stays application/zip.
        FileUriHelper.attachFile(activity, intent, zipPath);
        return intent;
    }
}
