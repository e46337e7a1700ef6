/*
 * Passes context and dp to CommonUtil.dip2px and returns its result unchanged.
 */
package com.iflytek.hfcredit.common;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, int dp) {
        return CommonUtil.dip2px(context, dp);
    }
}
