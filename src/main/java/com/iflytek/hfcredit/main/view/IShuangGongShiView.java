/*
 * Single callback, ShuangGongShiSuccess1, that takes the result as a raw JSON string.
 */
package com.iflytek.hfcredit.main.view;

public interface IShuangGongShiView {
    void ShuangGongShiSuccess1(String jsonString);
}
