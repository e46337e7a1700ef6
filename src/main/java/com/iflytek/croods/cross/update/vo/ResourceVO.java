package com.iflytek.croods.cross.update.vo;

/** One resource package (a zip) to download. */
public class ResourceVO {

    private String updateAddr;

    public String getUpdateAddr() {
        return updateAddr;
    }
}
