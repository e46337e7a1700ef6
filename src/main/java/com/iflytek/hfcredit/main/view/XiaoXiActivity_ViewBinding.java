/*
 * Fills XiaoXiActivity's four annotated view fields by looking up each id under a root view, and
 * sets them back to null on unbind. The one-argument constructor uses the activity window's decor
 * view as that root. unbind works once: a second call finds target null and throws
 * IllegalStateException.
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

public class XiaoXiActivity_ViewBinding implements Unbinder {
  private XiaoXiActivity target;

  @UiThread
  public XiaoXiActivity_ViewBinding(XiaoXiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXiActivity_ViewBinding(XiaoXiActivity target, View source) {
    this.target = target;

    // Each id is looked up under source and cast to the field's type; the quoted text names the
    // field for that lookup.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.ll_wu = Utils.findRequiredViewAsType(source, R.id.ll_wu, "field 'll_wu'", LinearLayout.class);
    target.lv_xiaoxi = Utils.findRequiredViewAsType(source, R.id.lv_xiaoxi, "field 'lv_xiaoxi'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.rl_back = null;
    target.refresh = null;
    target.ll_wu = null;
    target.lv_xiaoxi = null;
  }
}
