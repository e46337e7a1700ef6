/*
 * Reads the display size from the resources' display metrics. Reads the status bar height from the
 * platform dimension named status_bar_height, giving 0 when that resource does not exist.
 */
package com.iflytek.mobilex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
