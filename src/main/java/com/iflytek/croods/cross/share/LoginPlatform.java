/*
 * Maps the plugin's integer login codes to ShareSDK Platform objects, and maps ShareSDK platform
 * names back to the same codes. getPlatform picks the platform for a login request, and
 * getPlatformType turns the platform's name back into a code for the login response, so both
 * methods must stay in step with the constants.
 */
package com.iflytek.croods.cross.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 平台
 */
public class LoginPlatform {

    public static final int UNKNOWN_PLATFORM = -1;

    public static final int QQ_PLATFORM = 0;

    public static final int WECHAT_PLATFORM = 1;

    public static final int SINA_WEIBO_PLATFORM = 2;


    /**
     * Any code other than 0, 1 or 2 gives null, and PluginShare.login answers null with code
     * 50008.
     */
    public static Platform getPlatform(int platform){

        Platform result = null;

        switch (platform){
            case QQ_PLATFORM: result = ShareSDK.getPlatform(QQ.NAME);
                break;
            case WECHAT_PLATFORM: result = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case SINA_WEIBO_PLATFORM: result = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;

            default:
                break;
        }
        return result;

    }


    /**
     * Compares against each NAME constant in turn; a null or unmatched name yields
     * UNKNOWN_PLATFORM, which is -1.
     */
    public static int getPlatformType(String platform){

        if (QQ.NAME.equals(platform)){
            return QQ_PLATFORM;
        }

        if (Wechat.NAME.equals(platform)){
            return WECHAT_PLATFORM;
        }

        if (SinaWeibo.NAME.equals(platform)){
            return SINA_WEIBO_PLATFORM;
        }

        return UNKNOWN_PLATFORM;

    }






}
