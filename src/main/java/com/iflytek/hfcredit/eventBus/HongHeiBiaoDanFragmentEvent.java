/*
 * Event payload carrying one string count, set once by the constructor.
 */
package com.iflytek.hfcredit.eventBus;

public class HongHeiBiaoDanFragmentEvent {

    public String count;

    public HongHeiBiaoDanFragmentEvent(String count) {
        this.count = count;
    }
}
