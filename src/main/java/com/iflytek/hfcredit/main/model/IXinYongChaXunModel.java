/*
 * Contract for a paged query by status and search text.
 */
package com.iflytek.hfcredit.main.model;

public interface IXinYongChaXunModel {

    void getXinYongChaXunListenerList(String creditStatus,String sousuo );
}
