// Stand-in for ShareSDK (cn.sharesdk.wechat.favorite.WechatFavorite): the WechatFavorite platform of the plain share stand-in (see Platform).
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {

    public static final String NAME = "WechatFavorite";

    public WechatFavorite() {
        super(NAME);
    }
}
