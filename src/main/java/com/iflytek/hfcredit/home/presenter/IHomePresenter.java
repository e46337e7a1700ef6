/*
 * Plain class that declares no fields or methods and holds no state.
 */
package com.iflytek.hfcredit.home.presenter;

public class IHomePresenter {
}
