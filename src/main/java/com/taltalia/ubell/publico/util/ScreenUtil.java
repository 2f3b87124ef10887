/*
 * Static helpers for screen size in pixels, dp-to-pixel conversion and a navigation-bar check.
 * Width and height both come from getDisplayMetrics2, which reads the default display with either
 * real or app metrics depending on useRealMetrics.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕分辨率的获取、单位转换。
 */
public class ScreenUtil {

	public static int aspectWidth = 16;
	public static int aspectHeight = 9;

	/**
	 * A nonzero value selects getRealMetrics, the full display including system bars, on API 17
	 * and up; zero or older APIs use getMetrics.
	 */
	public static int useRealMetrics = 0;

	public static int getScreenWidth(Context context) {
		DisplayMetrics outMetrics = getDisplayMetrics2(context);
		// Returns -1 when the window service is unavailable.
		return outMetrics == null ? -1 : outMetrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics outMetrics = getDisplayMetrics2(context);
		return outMetrics == null ? -1 : outMetrics.heightPixels;
	}

	/**
	 * dp转px
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
		// + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	private static DisplayMetrics getDisplayMetrics2(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (null == wm)
			return null;
		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display = wm.getDefaultDisplay();
		if (useRealMetrics != 0 && Build.VERSION.SDK_INT >= 17) {
			display.getRealMetrics(outMetrics);
		} else {
			display.getMetrics(outMetrics);
		}
		return outMetrics;
	}

	public static boolean hasNavigationBar(Context context, Window window) {
		WindowManager windowManager = window.getWindowManager();
		Display d = windowManager.getDefaultDisplay();
		Point realDisplaySize = new Point();
		// The real size includes the areas taken by system bars, so any gap between it and the
		// app's area counts as a bar.
		d.getRealSize(realDisplaySize);
		View decorView = window.getDecorView();
		int orientation = context.getResources().getConfiguration().orientation;
		// In landscape the content view width is compared with the real width; the view must
		// already be laid out, since a width of 0 also returns true.
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			View contentView = decorView.findViewById(android.R.id.content);
			return (realDisplaySize.x != contentView.getWidth());
		} else {
			Rect rect = new Rect();
			decorView.getWindowVisibleDisplayFrame(rect);
			// In portrait, for example, a real height of 2340 and a visible bottom of 2214 return
			// true.
			return (rect.bottom != realDisplaySize.y);
		}
	}

}
