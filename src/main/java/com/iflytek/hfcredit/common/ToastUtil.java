/*
 * Shows msg as a short toast and does nothing when context is null.
 */
package com.iflytek.hfcredit.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String msg) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
