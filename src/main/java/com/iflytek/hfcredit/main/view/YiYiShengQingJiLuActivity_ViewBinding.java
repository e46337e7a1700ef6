/*
 * Connects YiYiShengQingJiLuActivity's six annotated fields to the views with matching ids, and
 * clears them again. The one-argument constructor searches from the window's decor view. The
 * two-argument form looks up and type-checks each view, which fails at once if an id is missing or
 * has the wrong view class. unbind can run only once: it detaches the target, nulls every bound
 * field, and throws IllegalStateException on any repeat call.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YiYiShengQingJiLuActivity_ViewBinding implements Unbinder {
  private YiYiShengQingJiLuActivity target;

  @UiThread
  public YiYiShengQingJiLuActivity_ViewBinding(YiYiShengQingJiLuActivity target) {
    // Delegates with the decor view, so the lookup covers the whole window content, including the
    // refresh layout and the list nested inside it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YiYiShengQingJiLuActivity_ViewBinding(YiYiShengQingJiLuActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.ll_wu = Utils.findRequiredViewAsType(source, R.id.ll_wu, "field 'll_wu'", LinearLayout.class);
    target.lv_yiyishengqingjilu = Utils.findRequiredViewAsType(source, R.id.lv_yiyishengqingjilu, "field 'lv_yiyishengqingjilu'", MyListView.class);
    target.btn_tijiao = Utils.findRequiredViewAsType(source, R.id.btn_tijiao, "field 'btn_tijiao'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YiYiShengQingJiLuActivity target = this.target;
    // target is cleared before the fields are nulled, so a second call fails here rather than
    // silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields from the activity's callbacks, such as the refresh
    // listeners or getList, would meet null views.
    target.rl_back = null;
    target.ll_refresh = null;
    target.refresh = null;
    target.ll_wu = null;
    target.lv_yiyishengqingjilu = null;
    target.btn_tijiao = null;
  }
}
