/*
 * The constructor finds the list, the ll_wu layout and the refresh layout in source by id and
 * assigns them to the fragment's fields. unbind nulls those fields and the stored target, so it
 * can succeed only once.
 */
package com.iflytek.hfcredit.fragment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XinYongDongTaiFragment_ViewBinding implements Unbinder {
  private XinYongDongTaiFragment target;

  @UiThread
  public XinYongDongTaiFragment_ViewBinding(XinYongDongTaiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.lv_xinyongdongtai = Utils.findRequiredViewAsType(source, R.id.lv_xinyongdongtai, "field 'lv_xinyongdongtai'", ListView.class);
    target.ll_wu = Utils.findRequiredViewAsType(source, R.id.ll_wu, "field 'll_wu'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XinYongDongTaiFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_xinyongdongtai = null;
    target.ll_wu = null;
    target.refresh = null;
  }
}
