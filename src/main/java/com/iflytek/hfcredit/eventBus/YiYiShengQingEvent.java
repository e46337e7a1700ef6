/*
 * Event payload carrying one string count, set once by the constructor.
 */
package com.iflytek.hfcredit.eventBus;

public class YiYiShengQingEvent {

    public String count;

    public YiYiShengQingEvent(String count) {
        this.count = count;
    }
}
