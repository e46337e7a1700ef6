/*
 * Contract for requesting the detail of one record by id.
 */
package com.iflytek.hfcredit.main.model;

public interface IYiYiShengQingJiLuXiangQingModel {

    void getYiYiShengQingJiLuXiangQingListenerList(String tag );
}
