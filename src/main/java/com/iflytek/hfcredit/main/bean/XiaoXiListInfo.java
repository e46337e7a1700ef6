/*
 * A message list item with its id, title, content, time, type, link and business id. Its fields
 * are filled reflectively, and isView is an int, so it is 0 when the source gives no value.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 消息列表项；isView 为 1 表示已读
 */
public class XiaoXiListInfo {

    private String msgId;
    private String msgTitle;
    private String msgContent;
    private String createTime;
    private int isView;
    private String msgType;
    private String linkUrl;
    private String msgBusinessId;

    public String getMsgId() {
        return msgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsView() {
        return isView;
    }

    /**
     * The only setter, so isView is the one field that can change after parsing, for example to 1
     * so the item shows as read.
     */
    public void setIsView(int isView) {
        this.isView = isView;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * msgBusinessId and linkUrl are plain strings; this class does not check them.
     */
    public String getMsgBusinessId() {
        return msgBusinessId;
    }
}
