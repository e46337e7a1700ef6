/*
 * Declares one paged request that takes a page number and a search parameter and returns nothing.
 */
package com.iflytek.hfcredit.main.model;

public interface IZhongDianRenQunModel {
    void getZhongDianRenQunListenerList(String currentPageNo, String searchParam);

}
