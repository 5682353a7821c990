/*
 * Converts between dp and px by scaling against DisplayMetrics.DENSITY_DEFAULT (160) and rounding
 * to the nearest int.
 */
package com.telbero.android.lib.controller.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between density-independent pixels (dp) and screen pixels (px). A density is given in
 * dpi, where 160 dpi is one px per dp.
 */
public final class DensityConverter {

    private DensityConverter() {
    }

    public static int dpToPx(int dp, int densityDpi) {
        // The cast makes the division happen in float before rounding. For example, 10 dp at 480
        // dpi gives 30 px and 10 dp at 240 dpi gives 15 px.
        return Math.round(dp * (float) densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int dpToPx(int dp, Context context) {
        return dpToPx(dp, context.getResources().getDisplayMetrics().densityDpi);
    }

    public static int pxToDp(float px, float densityDpi) {
        // For example, 30 px at 480 dpi gives 10 dp, and 31 px gives 10.33, which rounds to 10.
        return Math.round(px * DisplayMetrics.DENSITY_DEFAULT / densityDpi);
    }

    /**
     * dp to px, as {@link #dpToPx(int, int)}.
     */
    public static int convert(int dp, int densityDpi) {
        return dpToPx(dp, densityDpi);
    }

    /**
     * px to dp, as {@link #pxToDp(float, float)}.
     */
    public static int convert(float px, float densityDpi) {
        // Which convert runs depends on the argument types: int arguments convert dp to px, and
        // float arguments convert px to dp.
        return pxToDp(px, densityDpi);
    }
}
