/*
 * Small device queries: the shared storage root, whether the system is Android Q or later, and
 * whether the lock screen is showing.
 */
package com.taltalia.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.taltalia.app.BaseApplication;

import java.io.File;

public class CommonUtils {

    /**
     * Root of the shared external storage, ending with a separator.
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isKeyguardLocked() {
        // Uses the application instance, so BaseApplication must already be set up when this is
        // called.
        KeyguardManager keyguardManager = (KeyguardManager) BaseApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }
}
