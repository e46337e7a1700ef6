/*
 * Contract for requesting one page of records by title, page and keyword.
 */
package com.iflytek.hfcredit.main.model;

public interface IJiaoLiuHuDongModel {

    void getJiaoLiuHuDongListenerList(String title,String page, String sousuo );
}
