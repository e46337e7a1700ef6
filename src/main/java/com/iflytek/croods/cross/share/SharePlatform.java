/*
 * Resolves the integer share target sent by the page to the matching ShareSDK Platform. These
 * codes run from 1 to 6 and are separate from LoginPlatform's codes, which start at 0, so the same
 * platform has a different number for sharing than for login.
 */
package com.iflytek.croods.cross.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 平台
 */
public class SharePlatform {

    public static final int QQ_FRIEND = 1;
    public static final int QZONE = 2;
    public static final int SINA_WEIBO = 3;
    public static final int WECHAT_FRIEND = 4;
    public static final int WECHAT_MOMENT = 5;
    public static final int WECHAT_FAVORITE = 6;

    /**
     * Any code outside 1 to 6, including 0, yields null, and PluginShare.share answers that with
     * code 50005. For example, 5 resolves WechatMoments.NAME, while 0, which means QQ for login,
     * is unknown here.
     */
    public static Platform getPlatform(int platform){

        Platform result = null;

        switch (platform){
            case QQ_FRIEND: result = ShareSDK.getPlatform(QQ.NAME);
                break;
            case QZONE: result = ShareSDK.getPlatform(QZone.NAME);
                break;
            case SINA_WEIBO: result = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case WECHAT_FRIEND: result = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case WECHAT_MOMENT: result = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case WECHAT_FAVORITE: result = ShareSDK.getPlatform(WechatFavorite.NAME);
                break;
            default:
                break;
        }
        return result;

    }



}
