/*
 * Contract for a paged query taking a status and search text.
 */
package com.iflytek.hfcredit.main.model;

public interface IYuYueChaXunJiLuModel {

    void getYuYueChaXunJiLuListenerList(String creditStatus,String sousuo );
}
