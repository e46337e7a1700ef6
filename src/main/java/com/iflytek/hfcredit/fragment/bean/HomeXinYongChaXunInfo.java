/*
 * Plain data holder for one column entry: an id, name, numeric level, link URL and full picture
 * path, each with a getter and setter that read or replace the field without any checks.
 */
package com.iflytek.hfcredit.fragment.bean;

public class HomeXinYongChaXunInfo {

    private String columnId;
    private String columnName;
    /**
     * Level is a double here, so a whole-number level such as 2 reads back as 2.0, and code that
     * treats it as an integer must convert it.
     */
    private double columnLevel;
    private String linkUrl;
    private String picFullPath;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public double getColumnLevel() {
        return columnLevel;
    }

    public void setColumnLevel(double columnLevel) {
        this.columnLevel = columnLevel;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicFullPath() {
        return picFullPath;
    }

    public void setPicFullPath(String picFullPath) {
        this.picFullPath = picFullPath;
    }
}
