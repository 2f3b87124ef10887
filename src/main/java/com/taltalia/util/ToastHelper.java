/*
 * Shows short toast messages through the ToastUtils library, which a static block sets up once
 * with the application instance and a bottom position raised 100 dp. Each public method hands its
 * text or string resource straight to ToastUtils.show.
 */
package com.taltalia.util;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;
import com.taltalia.app.BaseApplication;

public class ToastHelper {
    static {
        ToastUtils.init(BaseApplication.getInstance());
        ToastUtils.setGravity(Gravity.BOTTOM, 0, DensityUtil.dpToPx(100.0F));
    }

    public static void showToast(CharSequence text) {
        showToastWithContext(BaseApplication.getInstance(), text);
    }

    public static void showToastRes(@StringRes int textResId){
        showToastResWithContext(BaseApplication.getInstance(), textResId);
    }

    public static void showToastWithContext(Context context, CharSequence text) {
        ToastUtils.show(text);
    }

    public static void showToastResWithContext(Context context, @StringRes int textResId) {
        ToastUtils.show(textResId);
    }

    public static void showToastResAlt(@StringRes int textResId){
        showToastResAltWithContext(BaseApplication.getInstance(), textResId);
    }

    public static void showToastResAltWithContext(Context context, @StringRes int textResId) {
        ToastUtils.show(textResId);
    }
}
