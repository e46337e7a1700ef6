/*
 * Data holder for one published content item: the ids tying it to a column and a parent column,
 * its title, content and plain text, publish date, source, image path and a top flag. Each field
 * has an unchecked getter and setter.
 */
package com.iflytek.hfcredit.fragment.bean;

public class XinYongZiXunInfo1 {

    private String releaseId;
    private String title;
    private String content;
    private String columnId;
    private String parentColumnId;
    /**
     * The publish date is kept as a raw string, so any parsing, sorting or formatting is left to
     * the caller.
     */
    private String publishDate;
    private String infoSources;
    private String sltPath;
    /**
     * The top flag is a double rather than a boolean and defaults to 0.0 when never set, so
     * callers compare it as a number.
     */
    private double isTop;
    /**
     * Plain text is a separate field beside content, and the bean never derives one from the
     * other.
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
