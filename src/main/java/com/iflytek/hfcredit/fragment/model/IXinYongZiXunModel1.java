/*
 * Declares a list fetch taking two strings, which the implementation sends as a column id and a
 * page number.
 */
package com.iflytek.hfcredit.fragment.model;

public interface IXinYongZiXunModel1 {

    void getXingYongDongTaiList1(String path, String num);

}
