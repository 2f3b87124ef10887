// Replacement for ImmersionBar (com.gyf.barlibrary), which no registry here serves; plain Android
// window calls written from this app's callers, with only the members they use.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Collects status-bar and navigation-bar settings for an activity and applies them to its window
 * on init(). Colours are colour resource ids.
 */
public class ImmersionBar {

    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private boolean transparent;
    private boolean darkFont;
    private float darkFontAlpha;
    private int keyboardMode = -1;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        // This stub makes a new instance on every call, unlike the library, which keeps one per
        // activity until destroy removes it.
        return new ImmersionBar(activity);
    }

    /** Draws the content under transparent status and navigation bars. */
    public ImmersionBar transparentBar() {
        transparent = true;
        statusBarColor = Color.TRANSPARENT;
        navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        transparent = false;
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        transparent = false;
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * Dark status-bar icons; where the system cannot draw them, the status bar colour is darkened
     * by the given alpha instead.
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        this.darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar keyboardMode(int softInputMode) {
        keyboardMode = softInputMode;
        return this;
    }

    public void init() {
        // Below Lollipop this stub changes nothing, unlike the library, which also tints the
        // status bar on KitKat.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        int status = statusBarColor;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                status = ColorUtils.blendARGB(status, Color.BLACK, darkFontAlpha);
            }
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility((decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) | flags);
        window.setStatusBarColor(status);
        window.setNavigationBarColor(navigationBarColor);
        if (keyboardMode != -1) window.setSoftInputMode(keyboardMode);
    }

    public void destroy() {
        activity = null;
    }
}
