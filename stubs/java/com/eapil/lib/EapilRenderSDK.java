// Stand-in for the Eapil panoramic (fisheye) renderer SDK (com.eapil.lib), which no registry here
// serves. A renderer is not rebuilt: this takes the settings the player hands it and draws a plain
// frame, so that the player code runs.
// The SDK's app-key check is a licence check of its maker: this stand-in always refuses it.
package com.eapil.lib;

import android.content.Context;

/** SDK set-up with the app key. */
public class EapilRenderSDK {

    private static final EapilRenderSDK INSTANCE = new EapilRenderSDK();

    public static EapilRenderSDK getInstace() {
        return INSTANCE;
    }

    public void initEapilRenderSDK(Context context, String appKey, EapilSDKCallback callback) {
        callback.onAuthFailed();
    }
}
