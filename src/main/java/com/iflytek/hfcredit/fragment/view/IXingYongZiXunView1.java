/*
 * View callback that receives the XinYongZiXun result as a raw JSON string.
 */
package com.iflytek.hfcredit.fragment.view;

public interface IXingYongZiXunView1 {
    void XinYongZiXunSuccess1(String jsonString);

}
