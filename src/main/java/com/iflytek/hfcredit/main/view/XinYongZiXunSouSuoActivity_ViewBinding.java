/*
 * Connects the nine annotated fields of the search activity to their views by id, and clears them
 * again on unbind. ButterKnife.bind(activity) in onCreate creates an instance of this binding.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.iflytek.hfcredit.R;

public class XinYongZiXunSouSuoActivity_ViewBinding implements Unbinder {
  private XinYongZiXunSouSuoActivity target;

  @UiThread
  public XinYongZiXunSouSuoActivity_ViewBinding(XinYongZiXunSouSuoActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XinYongZiXunSouSuoActivity_ViewBinding(XinYongZiXunSouSuoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class. The layout must
    // therefore contain all nine views with matching types.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_lishi = Utils.findRequiredViewAsType(source, R.id.ll_lishi, "field 'll_lishi'", LinearLayout.class);
    target.tv_qingkonglishi = Utils.findRequiredViewAsType(source, R.id.tv_qingkonglishi, "field 'tv_qingkonglishi'", TextView.class);
    target.et_sousuo = Utils.findRequiredViewAsType(source, R.id.et_sousuo, "field 'et_sousuo'", EditText.class);
    target.iv_sousuo = Utils.findRequiredViewAsType(source, R.id.iv_sousuo, "field 'iv_sousuo'", LinearLayout.class);
    target.ll_tablayout = Utils.findRequiredViewAsType(source, R.id.ll_tablayout, "field 'll_tablayout'", LinearLayout.class);
    target.lv_lishi = Utils.findRequiredViewAsType(source, R.id.lv_lishi, "field 'lv_lishi'", ListView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XinYongZiXunSouSuoActivity target = this.target;
    // The target is cleared before the fields, so a second unbind() fails fast with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.ll_lishi = null;
    target.tv_qingkonglishi = null;
    target.et_sousuo = null;
    target.iv_sousuo = null;
    target.ll_tablayout = null;
    target.lv_lishi = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
