package com.iflytek.android.framework.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one on screen instead of queueing behind it.
 * Callable from any thread.
 */
public class BaseToast {

    private static Toast toast;

    public static void showToastNotRepeat(final Context context, final String msg, final int ms) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) toast.cancel();
                toast = Toast.makeText(context.getApplicationContext(), msg, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
