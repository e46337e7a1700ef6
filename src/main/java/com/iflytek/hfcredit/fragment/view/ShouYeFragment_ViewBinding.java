/*
 * Connects the fragment's twelve annotated view fields to the inflated layout and clears them
 * again. The constructor looks up each id in the source view with Utils.findRequiredViewAsType,
 * which fails if the id is absent or has another type, and writes the result straight into the
 * field. That works because those fields are package-visible. unbind clears its own reference to
 * the fragment first and then nulls each field, so a second call finds no target and throws
 * IllegalStateException.
 */
package com.iflytek.hfcredit.fragment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyGridView;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.tupianlunbo.AdviseCycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShouYeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private ShouYeFragment target;

  /**
   * Runs on the UI thread after the layout holding all twelve ids has been inflated.
   */
  @UiThread
  public ShouYeFragment_ViewBinding(ShouYeFragment target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.ll_sousuo = Utils.findRequiredViewAsType(source, R.id.ll_sousuo, "field 'll_sousuo'", LinearLayout.class);
    target.tv_sousuo = Utils.findRequiredViewAsType(source, R.id.tv_sousuo, "field 'tv_sousuo'", TextView.class);
    target.iv_xiaoxi = Utils.findRequiredViewAsType(source, R.id.iv_xiaoxi, "field 'iv_xiaoxi'", ImageView.class);
    target.home_cycle_view = Utils.findRequiredViewAsType(source, R.id.home_cycle_view, "field 'home_cycle_view'", AdviseCycleView.class);
    target.home_ImageView = Utils.findRequiredViewAsType(source, R.id.home_ImageView, "field 'home_ImageView'", ImageView.class);
    target.gv_xinYongChaXun = Utils.findRequiredViewAsType(source, R.id.gv_xinYongChaXun, "field 'gv_xinYongChaXun'", MyGridView.class);
    target.iv_tupian = Utils.findRequiredViewAsType(source, R.id.iv_tupian, "field 'iv_tupian'", ImageView.class);
    target.rl_tupian = Utils.findRequiredViewAsType(source, R.id.rl_tupian, "field 'rl_tupian'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.lv_xinYongDongTai = Utils.findRequiredViewAsType(source, R.id.lv_xinYongDongTai, "field 'lv_xinYongDongTai'", MyListView.class);
    target.tv_gengduo = Utils.findRequiredViewAsType(source, R.id.tv_gengduo, "field 'tv_gengduo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShouYeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.refresh = null;
    target.ll_sousuo = null;
    target.tv_sousuo = null;
    target.iv_xiaoxi = null;
    target.home_cycle_view = null;
    target.home_ImageView = null;
    target.gv_xinYongChaXun = null;
    target.iv_tupian = null;
    target.rl_tupian = null;
    target.viewpager = null;
    target.lv_xinYongDongTai = null;
    target.tv_gengduo = null;
  }
}
