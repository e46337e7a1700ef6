/*
 * Contract for requesting one page of records filtered by a keyword.
 */
package com.iflytek.hfcredit.main.model;

public interface IXinYongChengNuoModel {

    void getXinYongChengNuoListenerList(String tag,String sousuo );
}
