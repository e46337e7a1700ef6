package com.iflytek.croods.cross.share;

import cn.sharesdk.framework.Platform;

/** The page's share type names: text (also the default), image, webpage, music, video, file. */
public class ShareType {

    public static int getShareType(String type) {
        if ("image".equals(type)) {
            return Platform.SHARE_IMAGE;
        }
        if ("webpage".equals(type)) {
            return Platform.SHARE_WEBPAGE;
        }
        if ("music".equals(type)) {
            return Platform.SHARE_MUSIC;
        }
        if ("video".equals(type)) {
            return Platform.SHARE_VIDEO;
        }
        if ("file".equals(type)) {
            return Platform.SHARE_FILE;
        }
        return Platform.SHARE_TEXT;
    }
}
