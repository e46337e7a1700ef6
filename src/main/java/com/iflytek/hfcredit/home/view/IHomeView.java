/*
 * Interface with a single no-argument void method, showInfo, for implementers to define.
 */
package com.iflytek.hfcredit.home.view;

public interface IHomeView {
    void showInfo();
}
