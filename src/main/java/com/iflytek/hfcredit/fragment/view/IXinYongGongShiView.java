/*
 * View callback that receives the XinYongGongShi list as a raw JSON string.
 */
package com.iflytek.hfcredit.fragment.view;

public interface IXinYongGongShiView {
    void XinYongGongShiSuccess(String jsonString);


}
