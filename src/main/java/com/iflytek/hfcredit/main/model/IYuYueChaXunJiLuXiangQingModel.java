/*
 * Declares the one detail request, which takes a single string and returns nothing, so results
 * must come back through a listener.
 */
package com.iflytek.hfcredit.main.model;

public interface IYuYueChaXunJiLuXiangQingModel {
    void getYuYueChaXunJiLuXiangQingListenerList(String userId);
}
