/*
 * Pairs a platform code, 0 if never filled, with the share content.
 */
package com.iflytek.croods.cross.share;

/** Arguments of shareContent: {"platform": SharePlatform code, "shareParams": {...}}. */
public class ShareRequest {

    private int platform;
    private ShareParams shareParams;

    public int getPlatform() {
        return platform;
    }

    public ShareParams getShareParams() {
        // Never null: a missing value becomes an empty ShareParams.
        return shareParams == null ? new ShareParams() : shareParams;
    }
}
