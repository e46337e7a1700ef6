/*
 * Assigns the grid and the refresh layout found in source to the fragment's fields; unbind nulls
 * them and the stored target.
 */
package com.iflytek.hfcredit.fragment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XinYongGongShiFragment_ViewBinding implements Unbinder {
  private XinYongGongShiFragment target;

  @UiThread
  public XinYongGongShiFragment_ViewBinding(XinYongGongShiFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks the id or the view has another type.
    target.gv_xinyonggongshi = Utils.findRequiredViewAsType(source, R.id.gv_xinyonggongshi, "field 'gv_xinyonggongshi'", GridView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XinYongGongShiFragment target = this.target;
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_xinyonggongshi = null;
    target.refresh = null;
  }
}
