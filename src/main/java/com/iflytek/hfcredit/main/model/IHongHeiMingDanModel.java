/*
 * Contract for requesting one page of list rows for a tag and keyword.
 */
package com.iflytek.hfcredit.main.model;

public interface IHongHeiMingDanModel {

    void getHongHeiMingDanListenerList(String tag,String page,String sousuo );
}
