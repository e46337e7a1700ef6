/*
 * Wraps one count as an int, which is 0 when nothing sets it.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 未读消息数量
 */
public class XiaoXiShuLiangInfo {

    private int msgCount;

    public int getMsgCount() {
        return msgCount;
    }
}
