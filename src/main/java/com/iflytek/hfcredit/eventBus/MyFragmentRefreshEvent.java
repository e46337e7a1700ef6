/*
 * Event payload carrying one int count, set by the constructor and publicly mutable.
 */
package com.iflytek.hfcredit.eventBus;

public class MyFragmentRefreshEvent {

    public int count;

    public MyFragmentRefreshEvent(int count) {
        this.count = count;
    }
}
