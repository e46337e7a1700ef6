/*
 * Event payload pairing an int tab with an int count, both set by the constructor.
 */
package com.iflytek.hfcredit.eventBus;

public class WoYaoZiXunEvent {

    public int tab;
    public int count;

    public WoYaoZiXunEvent(int tab,int count) {
        this.tab=tab;
        this.count = count;
    }
}
