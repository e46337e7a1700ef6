package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 插件种类
 */
public enum PluginKind {
    /** 基础能力插件，不写入插件库 */
    basic
}
