/*
 * Table-mapped record of one app, stored in MOBILE_APP through the framework's annotations. id is
 * the primary key and each annotated field is a column. The flag fields hold "1"/"0" strings
 * rather than booleans.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 应用
 */
@Entity(table = "MOBILE_APP")
public class AppInfo {

    @Column(pk = true)
    private String id;

    @Column
    private String appId;

    /** 是否已安装：1 是，0 否 */
    @Column
    private String isInstall;

    /** 应用类型，如 NATIVE、URL */
    @Column
    private String appType;

    /** 是否在应用商店中：1 是 */
    @Column
    private String isInStore;

    /**
     * Ordering value; it is 0 until set.
     */
    @Column
    private int sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIsInstall() {
        return isInstall;
    }

    public void setIsInstall(String isInstall) {
        this.isInstall = isInstall;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setIsInStore(String isInStore) {
        this.isInStore = isInStore;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
