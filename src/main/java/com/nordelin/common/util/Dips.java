/*
 * Converts the screen size from pixels to density-independent pixels, rounded to the nearest whole
 * dip.
 */
package com.nordelin.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Dips {

    public static int screenWidthAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds: 1080 px at density 2.625 is 411.43, plus 0.5 is
        // 411.93, which casts to 411.
        return (int) (metrics.widthPixels / metrics.density + 0.5f);
    }

    public static int screenHeightAsIntDips(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density + 0.5f);
    }
}
