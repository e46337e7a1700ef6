/*
 * Connects YiYiShengQingActivity's four annotated fields to the views with matching ids, and
 * clears them again. The one-argument constructor uses the window's decor view as the search root.
 * The two-argument form looks up and type-checks each required view. unbind nulls every field, and
 * a second call throws IllegalStateException.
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

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iflytek.hfcredit.R;

public class YiYiShengQingActivity_ViewBinding implements Unbinder {
  private YiYiShengQingActivity target;

  @UiThread
  public YiYiShengQingActivity_ViewBinding(YiYiShengQingActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YiYiShengQingActivity_ViewBinding(YiYiShengQingActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_add = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'll_add'", LinearLayout.class);
    target.lv_yiyishengqing = Utils.findRequiredViewAsType(source, R.id.lv_yiyishengqing, "field 'lv_yiyishengqing'", SwipeMenuListView.class);
    target.btn_tijiao = Utils.findRequiredViewAsType(source, R.id.btn_tijiao, "field 'btn_tijiao'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YiYiShengQingActivity target = this.target;
    // target is cleared first, so any later unbind hits this check and throws instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.ll_add = null;
    target.lv_yiyishengqing = null;
    target.btn_tijiao = null;
  }
}
