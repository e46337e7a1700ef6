/*
 * Data holder for one column entry with its parent id and a tip count. Each field is exposed
 * through a getter and setter that store or return the value without checks.
 */
package com.iflytek.hfcredit.fragment.bean;

public class MineInfo {

    private String columnId;
    private String columnName;
    /**
     * Level is an int here, unlike the double level used by the other column beans, so values are
     * not interchangeable without conversion.
     */
    private int columnLevel;
    private String linkUrl;
    /**
     * The picture path, the content list and the child column list are typed Object, so they
     * accept any value and callers must check the type and cast before use.
     */
    private Object picFullPath;
    private String parentColumnId;
    private Object infoContentDtoList;
    private Object columnDtos;
    /**
     * The tip count defaults to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int tipNum;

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

    public int getColumnLevel() {
        return columnLevel;
    }

    public void setColumnLevel(int columnLevel) {
        this.columnLevel = columnLevel;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Object getPicFullPath() {
        return picFullPath;
    }

    public void setPicFullPath(Object picFullPath) {
        this.picFullPath = picFullPath;
    }

    public String getParentColumnId() {
        return parentColumnId;
    }

    public void setParentColumnId(String parentColumnId) {
        this.parentColumnId = parentColumnId;
    }

    public Object getInfoContentDtoList() {
        return infoContentDtoList;
    }

    public void setInfoContentDtoList(Object infoContentDtoList) {
        this.infoContentDtoList = infoContentDtoList;
    }

    public Object getColumnDtos() {
        return columnDtos;
    }

    public void setColumnDtos(Object columnDtos) {
        this.columnDtos = columnDtos;
    }

    public int getTipNum() {
        return tipNum;
    }

    public void setTipNum(int tipNum) {
        this.tipNum = tipNum;
    }
}
