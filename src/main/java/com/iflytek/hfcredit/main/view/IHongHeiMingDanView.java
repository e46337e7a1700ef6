/*
 * Callback through which the presenter hands HongHeiMingDanFragment its list query's raw JSON.
 */
package com.iflytek.hfcredit.main.view;

public interface IHongHeiMingDanView {
    void HongHeiMingDanSuccess(String jsonString);
}
