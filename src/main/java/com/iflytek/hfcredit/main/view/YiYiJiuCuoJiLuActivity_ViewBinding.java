/*
 * Finds the back container, refresh layout, empty-state view and record list of a
 * YiYiJiuCuoJiLuActivity by id and assigns them to the activity's bound fields, then nulls them on
 * unbind. The constructor must run before the activity touches those fields, and unbind may run
 * only once.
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
import com.iflytek.hfcredit.common.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YiYiJiuCuoJiLuActivity_ViewBinding implements Unbinder {
  private YiYiJiuCuoJiLuActivity target;

  @UiThread
  public YiYiJiuCuoJiLuActivity_ViewBinding(YiYiJiuCuoJiLuActivity target) {
    // Searches from the window's decor view, so setContentView has to run first, as it does in
    // onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YiYiJiuCuoJiLuActivity_ViewBinding(YiYiJiuCuoJiLuActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.ll_wu = Utils.findRequiredViewAsType(source, R.id.ll_wu, "field 'll_wu'", LinearLayout.class);
    target.lv_yiyijiucuojilu = Utils.findRequiredViewAsType(source, R.id.lv_yiyijiucuojilu, "field 'lv_yiyijiucuojilu'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YiYiJiuCuoJiLuActivity target = this.target;
    // A null target marks the bindings as already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.refresh = null;
    target.ll_wu = null;
    target.lv_yiyijiucuojilu = null;
  }
}
