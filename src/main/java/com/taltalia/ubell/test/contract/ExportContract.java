/*
 * Splits the debug screen into a view that only displays values, a presenter that handles user
 * actions, and a model that reads settings and builds the log zip. The presenter passes the value
 * of getPushMode to both showCount and getPushToken, so the token shown always belongs to the mode
 * shown. The path emitted by exportLogs is the one handed to createShareIntent.
 */
package com.taltalia.ubell.test.contract;

import android.app.Activity;
import android.content.Intent;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

import io.reactivex.Observable;

/**
 * MVP contract of the debug screen: push and service info, the log switch and the log export.
 */
public interface ExportContract {
    interface ExportView extends View2 {
        /**
         * The push mode: 0 GT, 1 FCM.
         */
        void showCount(int count);

        /**
         * The push token of that mode, or empty when there is none.
         */
        void showCid(String cid);

        /**
         * The service address the user set, or null for the default one.
         */
        void showPath(String filePath);

        /**
         * Receives a send intent for the exported zip, built by createShareIntent.
         */
        void showShareIntent(Intent shareIntent);

        /**
         * The presenter passes clear as true only for the opening line of a test export, and false
         * for each result.
         */
        void showResult(String message, boolean clear);
    }

    interface ExportActions extends Presenter {
        boolean isLogEnabled();

        void setLogEnabled(boolean enabled);

        void loadInfo();

        /**
         * Exports the logs into a zip and shares it.
         */
        void exportLog();

        /**
         * true runs an export that reports each step in the info text; false stops a running one.
         */
        void startExport(boolean start);
    }

    interface ExportModel extends Model {
        boolean isLogEnabled();

        void setLogEnabled(boolean enabled);

        int getPushMode();

        /**
         * Takes the mode from getPushMode; 0 selects one token store and any other value selects
         * the other.
         */
        String getPushToken(int pushMode);

        String getServiceAddress();

        /**
         * Emits the path of the zip that holds the log files.
         */
        Observable<String> exportLogs();

        Intent createShareIntent(Activity activity, String zipPath);
    }
}
