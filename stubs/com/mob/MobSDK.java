// Stand-in for MobSDK (com.mob.MobSDK), the set-up of the share service: plain stand-in, nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
