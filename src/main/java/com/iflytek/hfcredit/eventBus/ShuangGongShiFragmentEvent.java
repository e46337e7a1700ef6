/*
 * Event payload carrying one string count, set once by the constructor.
 */
package com.iflytek.hfcredit.eventBus;

public class ShuangGongShiFragmentEvent {

    public String count;

    public ShuangGongShiFragmentEvent(String count) {
        this.count = count;
    }
}
