// Stand-in for ImmersionBar (com.gyf.barlibrary), a library no registry here serves.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

/**
 * Status bar set-up for one screen: its colour, and whether the content keeps clear of it.
 */
public class ImmersionBar {

    private final Activity activity;
    private int colorRes;
    private Boolean fits;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public void init() {
        if (colorRes != 0 && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
        if (fits != null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content.getChildCount() > 0) content.getChildAt(0).setFitsSystemWindows(fits);
        }
    }
}
