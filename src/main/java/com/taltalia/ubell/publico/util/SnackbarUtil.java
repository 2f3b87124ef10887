/*
 * Builds and shows Material Snackbars in app colors. The two-argument showSnackbar and
 * three-argument createSnackbar fill in the snackBarBackground and snackBarText color resources
 * and delegate to the five-argument forms, where the colors are applied.
 */
package com.taltalia.ubell.publico.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.ubell.publico.App;
import com.thomson.smartconnect.R;

public class SnackbarUtil {

    public static void showSnackbar(View view, String message) {
        showSnackbar(view, message, R.color.snackBarBackground, R.color.snackBarText, Snackbar.LENGTH_SHORT);
    }

    public static void showSnackbar(View view, String message, int backgroundColor, int textColor, int duration) {
        Snackbar snackbar = createSnackbar(view, message, backgroundColor, textColor, duration);
        snackbar.show();
    }

    public static Snackbar createSnackbar(View view, String message, int duration) {
        return createSnackbar(view, message, R.color.snackBarBackground, R.color.snackBarText, duration);
    }

    public static Snackbar createSnackbar(View view, String message, int backgroundColor, int textColor, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        // backgroundColor and textColor are color resource ids resolved through the App instance's
        // resources, not raw color values.
        snackbar.getView().setBackgroundColor(App.getInstance().getResources().getColor(backgroundColor));
        snackbar.setActionTextColor(App.getInstance().getResources().getColor(textColor));

        // The message TextView is reached by casting into the snackbar's layout; if the layout
        // differs, the exception is logged and the snackbar is still returned with only its
        // background and action colors set.
        try {
            FrameLayout layout = (FrameLayout) snackbar.getView();
            SnackbarContentLayout sclayout = (SnackbarContentLayout) layout.getChildAt(0);
            TextView tv = (TextView) sclayout.findViewById(R.id.snackbar_text);
            tv.setTextColor(App.getInstance().getResources().getColor(textColor));

        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        return snackbar;
    }

}
