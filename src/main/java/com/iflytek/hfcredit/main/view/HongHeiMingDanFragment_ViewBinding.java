/*
 * Links the fragment's list, empty-state layout and refresh layout to views found under source.
 * unbind later clears those fields and allows only one unbind per binding.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HongHeiMingDanFragment_ViewBinding implements Unbinder {
  private HongHeiMingDanFragment target;

  @UiThread
  public HongHeiMingDanFragment_ViewBinding(HongHeiMingDanFragment target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view has another type, so the layout must
    // contain all three ids.
    target.lv_hongheimingdan = Utils.findRequiredViewAsType(source, R.id.lv_hongheimingdan, "field 'lv_hongheimingdan'", ListView.class);
    target.ll_wu = Utils.findRequiredViewAsType(source, R.id.ll_wu, "field 'll_wu'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HongHeiMingDanFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references once the fragment's views are gone.
    target.lv_hongheimingdan = null;
    target.ll_wu = null;
    target.refresh = null;
  }
}
