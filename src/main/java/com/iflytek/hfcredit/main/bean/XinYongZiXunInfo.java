/*
 * Holds one entry of five fields, four Strings and a double, each with a plain getter and setter.
 * A String field that is never set reads as null. parentColumnId is stored as text only, and
 * nothing here resolves it to another entry.
 */
package com.iflytek.hfcredit.main.bean;

public class XinYongZiXunInfo {

    private String columnId;
    private String columnName;
    /**
     * A primitive double, so an unset level reads as 0.0 rather than null, and a level set as 2
     * reads back as 2.0.
     */
    private double columnLevel;
    private String linkUrl;
    private String parentColumnId;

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

    /**
     * Stores the link text without checking that it is a well-formed URL.
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getParentColumnId() {
        return parentColumnId;
    }

    public void setParentColumnId(String parentColumnId) {
        this.parentColumnId = parentColumnId;
    }
}
