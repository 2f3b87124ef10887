/*
 * Converts dp to pixels using the system display density.
 */
package com.taltalia.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * Density-independent pixels to whole screen pixels, rounded.
     */
    public static int dpToPx(float dp) {
        // 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
