// Stand-in for zxing's Android scanner settings (com.google.zxing.client.android), which no
// registry here serves; only the members this app uses.
package com.google.zxing.client.android;

/** Feedback given when a code has been decoded. */
public class ScannerConfig {

    public static boolean IS_VIBRATE = false;

    public static boolean IS_PLAY_BEEP = false;
}
