/*
 * Shows a confirm and cancel dialog on the activity and calls the callback's onConfirm only when
 * the confirm button is pressed. Cancel, back and a finishing activity call nothing.
 */
package com.taltalia.ubell.publico.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.thomson.smartconnect.R;

/**
 * Runs a task only after the user confirms it once more in a dialog on the given activity.
 */
public class AsyncTaskRunner {

    public static void run(Activity activity, ConfirmCallback callback) {
        // A finishing activity cannot show a dialog, so the call is dropped without telling the
        // callback.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.key_confirm)
                .setPositiveButton(R.string.key_confirm, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(R.string.key_cancel, null)
                .show();
    }

    /**
     * Keeps the activity for subclasses to use inside onConfirm, which runs on the main thread
     * from the button click.
     */
    public abstract static class ConfirmCallback {
        protected final Activity activity;

        public ConfirmCallback(Activity activity) {
            this.activity = activity;
        }

        public abstract void onConfirm();
    }
}
