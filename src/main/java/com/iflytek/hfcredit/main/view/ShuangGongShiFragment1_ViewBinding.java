/*
 * Links the fragment's list, empty-state layout and refresh layout to views found under source.
 * unbind clears those fields and can run only once per binding.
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

public class ShuangGongShiFragment1_ViewBinding implements Unbinder {
  private ShuangGongShiFragment1 target;

  @UiThread
  public ShuangGongShiFragment1_ViewBinding(ShuangGongShiFragment1 target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view has the wrong type, so the layout must
    // contain each of these ids.
    target.lv_shuanggong = Utils.findRequiredViewAsType(source, R.id.lv_shuanggong, "field 'lv_shuanggong'", ListView.class);
    target.ll_wu = Utils.findRequiredViewAsType(source, R.id.ll_wu, "field 'll_wu'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuangGongShiFragment1 target = this.target;
    // A repeated unbind throws, because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment no longer holds views after its view hierarchy is
    // gone.
    target.lv_shuanggong = null;
    target.ll_wu = null;
    target.refresh = null;
  }
}
