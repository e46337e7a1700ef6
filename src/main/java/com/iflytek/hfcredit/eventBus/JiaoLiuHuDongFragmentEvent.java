/*
 * Event payload carrying one string count, fixed by the constructor but publicly mutable.
 */
package com.iflytek.hfcredit.eventBus;

public class JiaoLiuHuDongFragmentEvent {

    public String count;

    public JiaoLiuHuDongFragmentEvent(String count) {
        this.count = count;
    }
}
