/*
 * Table-mapped record of one card, stored in MOBILE_CARD, with cardId as the primary key. The flag
 * fields hold "1"/"0" strings, and pageId links the card to a page id.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 卡片
 */
@Entity(table = "MOBILE_CARD")
public class CardInfo {

    @Column(pk = true)
    private String cardId;

    /**
     * Ordering value; it is 0 until set.
     */
    @Column
    private int cardSort;

    /** 是否已添加：1 是，0 否 */
    @Column
    private String isAdd;

    /** 所在页面，首页为 1 */
    @Column
    private String pageId;

    /** 用户可否配置：1 可以 */
    @Column
    private String isUserConfigure;

    /**
     * Free-form type string; no values are fixed here.
     */
    @Column
    private String cardType;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardSort(int cardSort) {
        this.cardSort = cardSort;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setIsUserConfigure(String isUserConfigure) {
        this.isUserConfigure = isUserConfigure;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
