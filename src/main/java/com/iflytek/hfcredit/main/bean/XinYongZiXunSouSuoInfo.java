/*
 * Holds one result record of nine String fields and one double, each with a plain getter and
 * setter that store and return values unchanged. A String field that is never set reads as null,
 * but isTop reads as 0.0. content and plainText are separate fields, and nothing here derives one
 * from the other.
 */
package com.iflytek.hfcredit.main.bean;

public class XinYongZiXunSouSuoInfo {

    private String releaseId;
    private String title;
    private String content;
    private String columnId;
    private String parentColumnId;
    /**
     * The date is held as text, so no ordering or format is enforced by this class.
     */
    private String publishDate;
    private String infoSources;
    private String sltPath;
    /**
     * A primitive double, so it cannot be null: an unset value and an explicit 0 both read as 0.0,
     * and callers cannot tell the two apart.
     */
    private double isTop;
    /**
     * Set independently of content; a change to one leaves the other as it was.
     */
    private String plainText;

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getParentColumnId() {
        return parentColumnId;
    }

    public void setParentColumnId(String parentColumnId) {
        this.parentColumnId = parentColumnId;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getInfoSources() {
        return infoSources;
    }

    public void setInfoSources(String infoSources) {
        this.infoSources = infoSources;
    }

    public String getSltPath() {
        return sltPath;
    }

    public void setSltPath(String sltPath) {
        this.sltPath = sltPath;
    }

    public double getIsTop() {
        return isTop;
    }

    public void setIsTop(double isTop) {
        this.isTop = isTop;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }
}
