package com.iflytek.hfcredit.fragment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyGridView;
import com.iflytek.hfcredit.common.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment1_ViewBinding implements Unbinder {
    private MineFragment1 target;

    @UiThread
    public MineFragment1_ViewBinding(MineFragment1 target, View source) {
        this.target = target;

        target.gv_mine = Utils.findRequiredViewAsType(source, R.id.gv_mine, "field 'gv_mine'", MyGridView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.iv_touxiang = Utils.findRequiredViewAsType(source, R.id.iv_touxiang, "field 'iv_touxiang'", RoundImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.iv_shezhi = Utils.findRequiredViewAsType(source, R.id.iv_shezhi, "field 'iv_shezhi'", ImageView.class);
        target.tv_red = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tv_red'", TextView.class);
        target.iv_xiaoxi = Utils.findRequiredViewAsType(source, R.id.iv_xiaoxi, "field 'iv_xiaoxi'", ImageView.class);
        target.tv_shiming = Utils.findRequiredViewAsType(source, R.id.tv_shiming, "field 'tv_shiming'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.ll_touxiang = Utils.findRequiredViewAsType(source, R.id.ll_touxiang, "field 'll_touxiang'", LinearLayout.class);



    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gv_mine = null;
        target.refresh = null;
        target.iv_touxiang = null;
        target.tv_name = null;
        target.iv_shezhi = null;
        target.tv_red = null;
        target.iv_xiaoxi = null;
        target.tv_shiming = null;
        target.tv_phone= null;
        target.ll_touxiang=null;

    }
}
