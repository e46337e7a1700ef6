/*
 * Declares four parameterless fetches whose results arrive through a listener rather than as
 * return values.
 */
package com.iflytek.hfcredit.fragment.model;

public interface IShouYeModel {

    void getHomeImage();
    void getHomeXingYongList();
    void getHomeXingYongImageList();
    void getXingYongDongTaiList1();

}
