package com.iflytek.hfcredit.h5Load.presenter;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up of the H5 container.
 */
public class DensityUtil {

    /** Hardware-accelerated drawing for the web view; the keyboard resizes the page. */
    public static void initWindows(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
