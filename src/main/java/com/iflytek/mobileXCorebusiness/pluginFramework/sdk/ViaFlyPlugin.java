/*
 * Eagerly created singleton holding at most one Communication; each setCommunication call replaces
 * the previous one, and passing null clears it.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

import android.content.Intent;

/**
 * apk 插件一侧的 SDK：插件登记自己的通信对象，宿主经远程接口问版本检查结果和入口 Intent 时转给它
 */
public final class ViaFlyPlugin {

    /**
     * 插件与宿主的通信
     */
    public interface Communication {

        /** 宿主对本插件版本的检查结果 */
        void onPluginVersionCheck(boolean checkResult);

        /** 宿主进入本插件时启动的 Intent */
        Intent getEnterPluginIntent();
    }

    private static final ViaFlyPlugin INSTANCE = new ViaFlyPlugin();

    /**
     * volatile so a Communication set on one thread is seen by reads on another without locking;
     * null until set.
     */
    private volatile Communication mCommunication;

    private ViaFlyPlugin() {
    }

    public static ViaFlyPlugin getInstance() {
        return INSTANCE;
    }

    public void setCommunication(Communication communication) {
        mCommunication = communication;
    }

    public Communication getCommunication() {
        return mCommunication;
    }
}
