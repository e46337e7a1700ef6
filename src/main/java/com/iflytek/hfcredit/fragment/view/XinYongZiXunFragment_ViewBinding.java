/*
 * Binds the rl_sousuo layout, the view pager and the tab layout found in source onto the fragment.
 * unbind then nulls those fields and the stored target.
 */
package com.iflytek.hfcredit.fragment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.iflytek.hfcredit.R;

public class XinYongZiXunFragment_ViewBinding implements Unbinder {
  private XinYongZiXunFragment target;

  @UiThread
  public XinYongZiXunFragment_ViewBinding(XinYongZiXunFragment target, View source) {
    this.target = target;

    target.rl_sousuo = Utils.findRequiredViewAsType(source, R.id.rl_sousuo, "field 'rl_sousuo'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the views can still be nulled after the
    // target is reset.
    XinYongZiXunFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_sousuo = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
