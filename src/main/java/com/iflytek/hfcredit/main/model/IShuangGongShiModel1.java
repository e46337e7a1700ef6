/*
 * Contract for requesting one page of records for a tag and keyword.
 */
package com.iflytek.hfcredit.main.model;

public interface IShuangGongShiModel1 {

    void getshuangGongShiListenerList(String tag,String page,String sousuo );
}
