/*
 * Data holder for a column entry with id, name, level, link URL, parent column id and picture
 * path. Every accessor returns or replaces its field as it is, with no validation.
 */
package com.iflytek.hfcredit.fragment.bean;

public class XinYongGongShiInfo {

    private String columnId;
    private String columnName;
    /**
     * Level is a double, so an integer level of 1 reads back as 1.0.
     */
    private double columnLevel;
    private String linkUrl;
    /**
     * The parent column id is null until it is set, so callers that group entries by parent must
     * allow for null.
     */
    private String parentColumnId;
    private String picFullPath;

    public String getPicFullPath() {
        return picFullPath;
    }

    public void setPicFullPath(String picFullPath) {
        this.picFullPath = picFullPath;
    }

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

    public String getParentColumnId() {
        return parentColumnId;
    }

    public void setParentColumnId(String parentColumnId) {
        this.parentColumnId = parentColumnId;
    }
}
