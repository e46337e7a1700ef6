/*
 * View callbacks, one for each home data request, each given a raw JSON string by the presenter.
 */
package com.iflytek.hfcredit.fragment.view;

public interface IShouYeView {

    void homeImageSuccess(String jsonstring);

    void homeXingYongListSuccess(String jsonstring);

    void homeXingYongImageList(String jsonstring);

    void homeXingYongDongTaiListSuccess(String jsonstring);


}
