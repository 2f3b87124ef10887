// Stand-in for the Eapil panoramic (fisheye) renderer SDK (com.eapil.lib), which no registry here
// serves. A renderer is not rebuilt: this takes the settings the player hands it and draws a plain
// frame, so that the player code runs.
package com.eapil.lib;

import android.graphics.Bitmap;

/** Events of the renderer SDK. */
public interface EapilSDKCallback {

    void onRenderFirstFrameSuccess();

    void onAutoCallFailed();

    void onAuthSuccess();

    void onAuthFailed();

    void onLoadTemplateSuccess();

    void onLoadTemplateFailed();

    void onSaveFileSuccess();

    void onSaveFileSuccessWithBitmap(Bitmap bitmap);

    void onAutoCalSuccess(String url);

    void onMarkerPicCallback(Bitmap bitmap);

    void onAppKeyExpired();
}
