/*
 * View callback that receives the Mine list as a raw JSON string.
 */
package com.iflytek.hfcredit.fragment.view;

public interface IMineView {
    void getMineListSuccess(String jsonString);

}
