/*
 * Table record of one page in MOBILE_PAGE. The primary key column is named id while the accessors
 * call it pageId, so both names refer to the same value.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 页面；主键列名为 id，即页面 id
 */
@Entity(table = "MOBILE_PAGE")
public class PageInfo {

    @Column(pk = true)
    private String id;

    @Column
    private int sort;

    public String getPageId() {
        return id;
    }

    public void setPageId(String pageId) {
        this.id = pageId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
