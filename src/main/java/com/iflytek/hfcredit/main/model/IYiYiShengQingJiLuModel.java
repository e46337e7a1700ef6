/*
 * Contract for requesting one page of records for a token.
 */
package com.iflytek.hfcredit.main.model;

public interface IYiYiShengQingJiLuModel {

    void getYiYiShengQingJiLuListenerList(String tag,String token );
}
