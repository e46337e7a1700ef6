/*
 * Two callbacks: the JSON result on success, or an error message on failure.
 */
package com.iflytek.hfcredit.main.view;

public interface IZhongDianRenQunView {
    void ZhongDianRenQunSuccess(String jsonString);

    void ZhongDianRenQunFail(String error);
}
