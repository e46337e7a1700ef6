package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Links the activity's back button, refresh layout and result list. The one-argument constructor
 * searches the window's decor view, and the two-argument form searches a given root.
 */
public class YYSQChuLiJGActivity_ViewBinding implements Unbinder {
  private YYSQChuLiJGActivity target;

  @UiThread
  public YYSQChuLiJGActivity_ViewBinding(YYSQChuLiJGActivity target) {
    // Delegates with the decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YYSQChuLiJGActivity_ViewBinding(YYSQChuLiJGActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // Typed as MyListView, so the layout element must be that class or a subclass of it.
    target.lv_chulijieguo = Utils.findRequiredViewAsType(source, R.id.lv_chulijieguo, "field 'lv_chulijieguo'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YYSQChuLiJGActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all three fields so the activity stops holding its views.
    target.rl_back = null;
    target.refresh = null;
    target.lv_chulijieguo = null;
  }
}
