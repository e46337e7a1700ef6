/*
 * Looks up the back row, the time text and the materials list of the reservation-result layout and
 * stores them in the bound fields of YuYueChengGongActivity, which onCreate then uses. unbind()
 * clears the target before nulling the three fields, so calling it twice throws
 * IllegalStateException.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;

public class YuYueChengGongActivity_ViewBinding implements Unbinder {
    private YuYueChengGongActivity target;

    @UiThread
    public YuYueChengGongActivity_ViewBinding(YuYueChengGongActivity target) {
        // Uses the window decor view as the search root, and that root holds the content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YuYueChengGongActivity_ViewBinding(YuYueChengGongActivity target, View source) {
        this.target = target;

        target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        target.tv_shijian = Utils.findRequiredViewAsType(source, R.id.tv_shijian, "field 'tv_shijian'", TextView.class);
        // The view must be a MyListView; a different widget type under this id fails the lookup.
        target.lv_cailiao = Utils.findRequiredViewAsType(source, R.id.lv_cailiao, "field 'lv_cailiao'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YuYueChengGongActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_back = null;
        target.tv_shijian = null;
        target.lv_cailiao = null;
    }
}
