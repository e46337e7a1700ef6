/*
 * Wires the five views HongHeiMingDanActivity uses (back button, search box, search button, tab
 * bar and pager) from a root view into the activity's fields, and nulls them again on unbind. The
 * one-argument constructor searches the window's decor view, so setContentView must already have
 * run.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.iflytek.hfcredit.R;

public class HongHeiMingDanActivity_ViewBinding implements Unbinder {
  private HongHeiMingDanActivity target;

  @UiThread
  public HongHeiMingDanActivity_ViewBinding(HongHeiMingDanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HongHeiMingDanActivity_ViewBinding(HongHeiMingDanActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type,
    // rather than leaving a null field.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.et_sousuo = Utils.findRequiredViewAsType(source, R.id.et_sousuo, "field 'et_sousuo'", EditText.class);
    target.iv_sousuo = Utils.findRequiredViewAsType(source, R.id.iv_sousuo, "field 'iv_sousuo'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HongHeiMingDanActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently re-nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.et_sousuo = null;
    target.iv_sousuo = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
