/*
 * Contract for requesting one page of records for a user.
 */
package com.iflytek.hfcredit.main.model;

public interface IXiaoXiModel {

    void getXiaoXiListenerList(String tag,String sousuo );
}
