/*
 * Holds the host package name as a mutable static field; cannot be instantiated.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 运行时常量
 */
public final class CustomConstant {

    /** 宿主包名，PluginManagerImpl.initManager 时设置 */
    public static String PACKAGE_NAME;

    private CustomConstant() {
    }
}
