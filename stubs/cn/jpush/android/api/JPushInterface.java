// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), a push service: plain stand-in, no push is received.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

public class JPushInterface {

    /** This device's push id: here derived from the device id, never null. */
    public static String getRegistrationID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "sid-" + (id == null ? "0" : id);
    }

    public static void resumePush(Context context) {
    }
}
