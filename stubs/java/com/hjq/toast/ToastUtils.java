// Replacement for ToastUtils (com.hjq.toast), which no registry here serves; plain Android toasts
// written from this app's callers, with only the members they use.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows one toast at a time on the main thread, from any thread, at the gravity set once.
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static Toast current;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void show(int resId) {
        show(application.getText(resId));
    }

    /**
     * Null or empty text still posts a toast in this stub, unlike the library, which ignores such
     * text.
     */
    public static void show(final CharSequence text) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) current.cancel();
                current = Toast.makeText(application, text, Toast.LENGTH_SHORT);
                if (gravity != -1) current.setGravity(gravity, xOffset, yOffset);
                current.show();
            }
        });
    }
}
