/*
 * Holds fixed app settings: the app id, the stream and device mode names, and one mutable debug
 * flag.
 */
package com.taltalia.ubell.publico.common;

import com.taltalia.ubell.UbellConstants;

public class AppConfig {
    public static boolean debugMode;

    public static final int appId = UbellConstants.ONE;

    public static final String[] streamModes = {"IDS", "ODS"};

    public static final String[] deviceModes = {"IOT"};
}
