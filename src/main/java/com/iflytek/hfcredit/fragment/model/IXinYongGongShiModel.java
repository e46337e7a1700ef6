/*
 * Declares a single parameterless list fetch whose implementation reports back through a listener.
 */
package com.iflytek.hfcredit.fragment.model;

public interface IXinYongGongShiModel {

    void getXinYongGongShiList();

}
