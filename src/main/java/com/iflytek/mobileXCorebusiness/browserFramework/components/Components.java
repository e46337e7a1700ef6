package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

/**
 * H5 可调用的本地组件
 */
public interface Components {

    void init(Context context, BrowserCore browserCore);

    /**
     * @param action         组件动作
     * @param callBackMethod js 回调方法名，可为空
     * @param jsonArgs       JSON 数组形式的参数
     */
    ComponentsResult exec(String action, String callBackMethod, String jsonArgs);

    void onDestroy();
}
