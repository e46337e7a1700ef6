/*
 * Connects the views of the reservation-detail layout to the @BindView fields of
 * YuYueChaXunJiLuXiangQingActivity, and clears them again. The one-argument constructor searches
 * the activity's window decor view. The two-argument constructor searches any given root and
 * writes each view it finds straight into the target's package-visible fields. unbind() drops the
 * target reference first and then nulls all nine fields, so each binding can be unbound once; a
 * second unbind() throws IllegalStateException.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;

public class YuYueChaXunJiLuXiangQingActivity_ViewBinding implements Unbinder {
    private YuYueChaXunJiLuXiangQingActivity target;

    @UiThread
    public YuYueChaXunJiLuXiangQingActivity_ViewBinding(YuYueChaXunJiLuXiangQingActivity target) {
        // The decor view is the root of the whole window, so every id from the layout passed to
        // setContentView can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YuYueChaXunJiLuXiangQingActivity_ViewBinding(YuYueChaXunJiLuXiangQingActivity target, View source) {
        this.target = target;

        // Each lookup needs the id to be present with the stated type; the quoted field name is
        // used in ButterKnife's error when it is not.
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        target.tv_shijian = Utils.findRequiredViewAsType(source, R.id.tv_shijian, "field 'tv_shijian'", TextView.class);
        target.tv_tijiao = Utils.findRequiredViewAsType(source, R.id.tv_tijiao, "field 'tv_tijiao'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.lv_cailiao = Utils.findRequiredViewAsType(source, R.id.lv_cailiao, "field 'lv_cailiao'", MyListView.class);
        target.ll_btn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'll_btn'", LinearLayout.class);
        target.btn_gaiqi = Utils.findRequiredViewAsType(source, R.id.btn_gaiqi, "field 'btn_gaiqi'", Button.class);
        target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YuYueChaXunJiLuXiangQingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields is what lets the null check above reject a
        // repeated call.
        this.target = null;

        target.rl_back = null;
        target.tv_shijian = null;
        target.tv_tijiao = null;
        target.tv_name = null;
        target.tv_code = null;
        target.lv_cailiao = null;
        target.ll_btn = null;
        target.btn_gaiqi = null;
        target.btn_cancel = null;
    }
}
