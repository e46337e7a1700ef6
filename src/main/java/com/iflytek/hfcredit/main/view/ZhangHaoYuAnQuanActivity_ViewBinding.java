/*
 * Assigns the back row and the two option rows of the account-and-security layout to the bound
 * fields of ZhangHaoYuAnQuanActivity, and later nulls them. Lookups search the given source view,
 * or the window decor view when only the activity is passed. unbind() works once: it clears target
 * first, so a second call finds it null and throws IllegalStateException.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;

public class ZhangHaoYuAnQuanActivity_ViewBinding implements Unbinder {
    private ZhangHaoYuAnQuanActivity target;

    @UiThread
    public ZhangHaoYuAnQuanActivity_ViewBinding(ZhangHaoYuAnQuanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZhangHaoYuAnQuanActivity_ViewBinding(ZhangHaoYuAnQuanActivity target, View source) {
        this.target = target;

        target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
        // The two option rows are LinearLayouts and the back row is a RelativeLayout; the class
        // passed here must match the layout's widget or the lookup fails.
        target.ll_genhuanbangdingsjh = Utils.findRequiredViewAsType(source, R.id.ll_genhuanbangdingsjh, "field 'll_genhuanbangdingsjh'", LinearLayout.class);
        target.ll_guanlissmm = Utils.findRequiredViewAsType(source, R.id.ll_guanlissmm, "field 'll_guanlissmm'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhangHaoYuAnQuanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_back = null;
        target.ll_genhuanbangdingsjh = null;
        target.ll_guanlissmm = null;
    }
}
