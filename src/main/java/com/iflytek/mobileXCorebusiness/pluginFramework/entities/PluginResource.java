/*
 * Holds absolute directory paths for a plugin's library, file, audio and picture resources plus
 * its install path. Only the install path has a getter here; the other four paths have setters
 * only. Fields are null until set.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * plugin.ini [RESOURCE]：各资源目录的绝对路径
 */
public class PluginResource {

    private String libResPath;
    private String fileResPath;
    private String audioResPath;
    private String picResPath;
    private String installPath;

    public void setLibResPath(String libResPath) {
        this.libResPath = libResPath;
    }

    public void setFileResPath(String fileResPath) {
        this.fileResPath = fileResPath;
    }

    public void setAudioResPath(String audioResPath) {
        this.audioResPath = audioResPath;
    }

    public void setPicResPath(String picResPath) {
        this.picResPath = picResPath;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }
}
