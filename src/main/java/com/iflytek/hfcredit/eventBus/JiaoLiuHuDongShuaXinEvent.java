/*
 * Event payload whose count string stays null under the no-argument constructor until assigned
 * directly.
 */
package com.iflytek.hfcredit.eventBus;

public class JiaoLiuHuDongShuaXinEvent {
    public String count;
    public JiaoLiuHuDongShuaXinEvent(){}
}
