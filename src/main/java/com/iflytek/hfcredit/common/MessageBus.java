/*
 * Every caller of getBusInstance gets the same BasicBus, which is created when the class loads.
 */
package com.iflytek.hfcredit.common;

import com.squareup.otto.BasicBus;

/**
 * 全局消息总线
 */
public class MessageBus {

    private static final BasicBus BUS = new BasicBus();

    public static BasicBus getBusInstance() {
        return BUS;
    }
}
