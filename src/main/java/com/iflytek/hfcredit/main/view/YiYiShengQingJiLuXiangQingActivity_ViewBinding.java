/*
 * Connects the activity's annotated view fields to views looked up by id, and clears them on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one accepts any root view. Each lookup uses Utils.findRequiredViewAsType, which fails when a
 * view is absent or has another type, so the layout must contain all eight ids.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YiYiShengQingJiLuXiangQingActivity_ViewBinding implements Unbinder {
  private YiYiShengQingJiLuXiangQingActivity target;

  @UiThread
  public YiYiShengQingJiLuXiangQingActivity_ViewBinding(YiYiShengQingJiLuXiangQingActivity target) {
    // Delegates to the main constructor using the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YiYiShengQingJiLuXiangQingActivity_ViewBinding(YiYiShengQingJiLuXiangQingActivity target,
      View source) {
    // Keeps the target so that unbind can null out the same fields later.
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.tv_shijian = Utils.findRequiredViewAsType(source, R.id.tv_shijian, "field 'tv_shijian'", TextView.class);
    target.tv_tijiao = Utils.findRequiredViewAsType(source, R.id.tv_tijiao, "field 'tv_tijiao'", TextView.class);
    target.btn_chehui = Utils.findRequiredViewAsType(source, R.id.btn_chehui, "field 'btn_chehui'", Button.class);
    target.lv_yiyixiangqing = Utils.findRequiredViewAsType(source, R.id.lv_yiyixiangqing, "field 'lv_yiyixiangqing'", MyListView.class);
    target.ll_yuanyin = Utils.findRequiredViewAsType(source, R.id.ll_yuanyin, "field 'll_yuanyin'", LinearLayout.class);
    target.tv_yuanyin = Utils.findRequiredViewAsType(source, R.id.tv_yuanyin, "field 'tv_yuanyin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YiYiShengQingJiLuXiangQingActivity target = this.target;
    // Unbinding works only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding no longer holds on to the
    // activity.
    this.target = null;

    target.rl_back = null;
    target.refresh = null;
    target.tv_shijian = null;
    target.tv_tijiao = null;
    target.btn_chehui = null;
    target.lv_yiyixiangqing = null;
    target.ll_yuanyin = null;
    target.tv_yuanyin = null;
  }
}
