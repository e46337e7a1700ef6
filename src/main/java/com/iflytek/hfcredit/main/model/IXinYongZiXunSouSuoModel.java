/*
 * Contract for a paged title search within one column.
 */
package com.iflytek.hfcredit.main.model;

public interface IXinYongZiXunSouSuoModel {

    void getXinYongZiXunSouSuoListenerList(String tag,String cureentId,String sousuo );
}
