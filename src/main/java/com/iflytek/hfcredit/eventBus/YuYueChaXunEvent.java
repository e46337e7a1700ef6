/*
 * Event payload carrying one int count; it is set by the constructor and stays publicly mutable.
 */
package com.iflytek.hfcredit.eventBus;

public class YuYueChaXunEvent {

    public int count;

    public YuYueChaXunEvent(int count) {
        this.count = count;
    }
}
