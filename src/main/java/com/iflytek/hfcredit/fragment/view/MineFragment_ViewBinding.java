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
import com.iflytek.hfcredit.common.RoundImageView;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.iv_touxiang = Utils.findRequiredViewAsType(source, R.id.iv_touxiang, "field 'iv_touxiang'", RoundImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.iv_shezhi = Utils.findRequiredViewAsType(source, R.id.iv_shezhi, "field 'iv_shezhi'", ImageView.class);
        target.iv_xiaoxi = Utils.findRequiredViewAsType(source, R.id.iv_xiaoxi, "field 'iv_xiaoxi'", ImageView.class);
        target.ll_touxiang = Utils.findRequiredViewAsType(source, R.id.ll_touxiang, "field 'll_touxiang'", LinearLayout.class);
        target.tv_yonghuID = Utils.findRequiredViewAsType(source, R.id.tv_yonghuID, "field 'tv_yonghuID'", TextView.class);
        target.tv_yonghuming = Utils.findRequiredViewAsType(source, R.id.tv_yonghuming, "field 'tv_yonghuming'", TextView.class);
        target.tv_shoujihao = Utils.findRequiredViewAsType(source, R.id.tv_shoujihao, "field 'tv_shoujihao'", TextView.class);
        target.ll_shimingrenzheng = Utils.findRequiredViewAsType(source, R.id.ll_shimingrenzheng, "field 'll_shimingrenzheng'", LinearLayout.class);
        target.tv_shimingrenzheng = Utils.findRequiredViewAsType(source, R.id.tv_shimingrenzheng, "field 'tv_shimingrenzheng'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_touxiang = null;
        target.tv_name = null;
        target.iv_shezhi = null;
        target.iv_xiaoxi = null;
        target.ll_touxiang = null;
        target.tv_yonghuID = null;
        target.tv_yonghuming = null;
        target.tv_shoujihao = null;
        target.ll_shimingrenzheng = null;
        target.tv_shimingrenzheng = null;
    }
}
