/*
 * One objection entry: its detail id, source department name and description. All are read-only
 * strings.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 异议申请中的一条异议内容
 */
public class YiYiShengQingInfo {

    private String detailId;
    private String srcDeptName;
    private String objectionDesc;

    /**
     * detailId is the only identifier here; it is returned as it was stored.
     */
    public String getDetailId() {
        return detailId;
    }

    public String getSrcDeptName() {
        return srcDeptName;
    }

    public String getObjectionDesc() {
        return objectionDesc;
    }
}
