/*
 * Turns one ini section's key-value Properties into a typed object.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import java.util.Properties;

/**
 * plugin.ini 一节的解析器
 */
public interface IPluginParser<T> {

    T parseData(Properties parseData);
}
