/*
 * Holds a static helper that pins an implicit service Intent to the single installed service that
 * matches it.
 */
package com.iflytek.mobileXCorebusiness.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 通用工具
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * 把隐式的 Service Intent 转为显式（API 21 起 bindService 只接受显式 Intent）；
     * 没有唯一匹配的服务时返回原 Intent，交给系统报错。
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        // Zero matches or several leave the intent unchanged. For example, two apps exporting the
        // same action give size 2, and no component is set.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return implicitIntent;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        // Works on a copy, so the caller's Intent is not changed.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name));
        return explicitIntent;
    }
}
