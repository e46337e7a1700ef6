package com.iflytek.hfcredit.main.bean;

/**
 * 重点人群 row. The whole object is sent to the detail page as JSON.
 */
public class ZhongDianRenQunInfo {

    private String xm;
    private String chineseName;
    private String sfzh;

    public String getXm() {
        return xm;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getSfzh() {
        return sfzh;
    }
}
