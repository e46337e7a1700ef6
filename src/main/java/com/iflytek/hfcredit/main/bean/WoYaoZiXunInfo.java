/*
 * An attachment record with an id and a name. Unlike most beans here it has setters, so it can
 * also be built or changed in code.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 附件：上传后服务端返回的附件id和文件名
 */
public class WoYaoZiXunInfo {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
