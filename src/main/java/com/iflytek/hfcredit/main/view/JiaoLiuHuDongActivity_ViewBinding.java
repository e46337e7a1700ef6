/*
 * Wires the five view fields of JiaoLiuHuDongActivity to views from its layout and later clears
 * them. The one-argument constructor searches the window's decor view, and unbind nulls the same
 * fields and can succeed only once per binding.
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

public class JiaoLiuHuDongActivity_ViewBinding implements Unbinder {
  private JiaoLiuHuDongActivity target;

  @UiThread
  public JiaoLiuHuDongActivity_ViewBinding(JiaoLiuHuDongActivity target) {
    // The decor view is the search root, so the activity's content view must already be set or
    // every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiaoLiuHuDongActivity_ViewBinding(JiaoLiuHuDongActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the view tree or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.et_sousuo = Utils.findRequiredViewAsType(source, R.id.et_sousuo, "field 'et_sousuo'", EditText.class);
    target.iv_sousuo = Utils.findRequiredViewAsType(source, R.id.iv_sousuo, "field 'iv_sousuo'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiaoLiuHuDongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.et_sousuo = null;
    target.iv_sousuo = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
