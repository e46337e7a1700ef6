/*
 * A read-only list item with an id, title and content. All three fields stay null unless something
 * fills them reflectively.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 交流互动列表项
 */
public class JiaoLiuHuDongInfo {

    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
