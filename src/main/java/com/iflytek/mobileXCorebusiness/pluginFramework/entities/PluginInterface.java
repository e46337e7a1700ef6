/*
 * Holds class names from the ini interface section: the entry bundle class, the skin class and the
 * ability classes in list order. The list getter hands back the stored list itself, not a copy, so
 * edits through it change this object; every field is null until set.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * plugin.ini [INTERFACE]：入口类、皮肤类、能力类
 */
public class PluginInterface {

    private String bundleClassPath;
    private String skinClassPath;
    private ArrayList<String> pluginAbilityClassPaths;

    public String getBundleClassPath() {
        return bundleClassPath;
    }

    public void setBundleClassPath(String bundleClassPath) {
        this.bundleClassPath = bundleClassPath;
    }

    public String getSkinClassPath() {
        return skinClassPath;
    }

    public void setSkinClassPath(String skinClassPath) {
        this.skinClassPath = skinClassPath;
    }

    public List<String> getPluginAbilityClassPaths() {
        return pluginAbilityClassPaths;
    }

    public void setPluginAbilityClassPaths(ArrayList<String> pluginAbilityClassPaths) {
        this.pluginAbilityClassPaths = pluginAbilityClassPaths;
    }
}
