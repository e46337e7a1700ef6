/*
 * Event payload carrying one string count, passed in through the constructor.
 */
package com.iflytek.hfcredit.eventBus;

public class XinYongZiXunSouSuoFragmentEvent {

    public String count;

    public XinYongZiXunSouSuoFragmentEvent(String count) {
        this.count = count;
    }
}
