/*
 * Two callbacks: a raw JSON string on success, or an error string on failure.
 */
package com.iflytek.hfcredit.main.view;

public interface IXinYongChaXunView {
    void XinYongChaXunSuccess(String jsonString);

    void XinYongChaXunFail(String error);
}
