/*
 * Holds process-wide app state in static fields: session values, flags and the current account,
 * plus an auth mode that gets its default the first time it is read.
 */
package com.taltalia.ubell.publico.common;

import com.taltalia.util.Logger;
import com.taltalia.ubell.publico.entity.DeviceListInfo;
import com.taltalia.ubell.publico.entity.FileInfo;

import java.util.List;

public class AppState {

    /**
     * The value is copied once when the class initialises, so later changes to AppConfig.debugMode
     * do not show up here.
     */
    public static boolean debugMode = AppConfig.debugMode;
    public static boolean hasPendingSync;
    public static List<FileInfo> pendingEntries;
    private static Integer authMode = null;
    public static boolean isInitialized = false;
    public static boolean notificationsEnabled = true;
    public static boolean isDemoMode = false;

    public static String lastDeviceId = null;
    public static String lastServerAddress = null;
    public static String lastToken = null;
    public static String lastUserName;
    public static String lastLanguage = null;
    public static String lastRegion = null;
    public static Boolean isVerified = null;
    public static long lastUpdateTime;

    /**
     * Example: before any setAuthMode call, authMode is null, so it becomes 1 and 1 is returned;
     * after setAuthMode(2), this returns 2.
     */
    public static int getAuthMode() {
        if (authMode == null) {
            authMode = 1;
        }
        return authMode;
    }

    public static void setAuthMode(int mode) {
        Logger.info("setAuthMode: " + mode);
        authMode = mode;
    }

    /**
     * True when the mode is 1, including when no mode was ever set.
     */
    public static boolean isDefaultAuthMode() {
        return getAuthMode() == 1;
    }

    private static DeviceListInfo currentAccount;

    public static DeviceListInfo getCurrentAccount() {
        return currentAccount;
    }

    public static void setCurrentAccount(DeviceListInfo account) {
        currentAccount = account;
    }
}
