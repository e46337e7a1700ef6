/*
 * Binds the views of YYJCChuLiJGActivity by id and later releases them. The constructor looks up
 * each of the sixteen annotated fields in the given root view and assigns it to the activity.
 * unbind clears the same sixteen fields and can succeed only once per binding.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YYJCChuLiJGActivity_ViewBinding implements Unbinder {
  /**
   * Set while the views are bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private YYJCChuLiJGActivity target;

  @UiThread
  public YYJCChuLiJGActivity_ViewBinding(YYJCChuLiJGActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YYJCChuLiJGActivity_ViewBinding(YYJCChuLiJGActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the layout
    // or the view is not of the expected class. A layout change that drops an id therefore
    // surfaces here rather than as a later null.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.ll_hechabumen = Utils.findRequiredViewAsType(source, R.id.ll_hechabumen, "field 'll_hechabumen'", LinearLayout.class);
    target.tv_sjijian1 = Utils.findRequiredViewAsType(source, R.id.tv_sjijian1, "field 'tv_sjijian1'", TextView.class);
    target.tv_zhaungtai = Utils.findRequiredViewAsType(source, R.id.tv_zhaungtai, "field 'tv_zhaungtai'", TextView.class);
    target.tv_jieguotitle = Utils.findRequiredViewAsType(source, R.id.tv_jieguotitle, "field 'tv_jieguotitle'", TextView.class);
    target.tv_jieguo = Utils.findRequiredViewAsType(source, R.id.tv_jieguo, "field 'tv_jieguo'", TextView.class);
    target.tv_shijian2 = Utils.findRequiredViewAsType(source, R.id.tv_shijian2, "field 'tv_shijian2'", TextView.class);
    target.tv_ztmc = Utils.findRequiredViewAsType(source, R.id.tv_ztmc, "field 'tv_ztmc'", TextView.class);
    target.tv_ztdm = Utils.findRequiredViewAsType(source, R.id.tv_ztdm, "field 'tv_ztdm'", TextView.class);
    target.tv_sjlx = Utils.findRequiredViewAsType(source, R.id.tv_sjlx, "field 'tv_sjlx'", TextView.class);
    target.tv_sjly = Utils.findRequiredViewAsType(source, R.id.tv_sjly, "field 'tv_sjly'", TextView.class);
    target.tv_yyms = Utils.findRequiredViewAsType(source, R.id.tv_yyms, "field 'tv_yyms'", TextView.class);
    target.lv_rzfj = Utils.findRequiredViewAsType(source, R.id.lv_rzfj, "field 'lv_rzfj'", MyListView.class);
    target.lv_zzfj = Utils.findRequiredViewAsType(source, R.id.lv_zzfj, "field 'lv_zzfj'", MyListView.class);
    target.lv_chulijieguo = Utils.findRequiredViewAsType(source, R.id.lv_chulijieguo, "field 'lv_chulijieguo'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy and clears the stored target before nulling the fields, so a repeated
    // call throws instead of clearing twice.
    YYJCChuLiJGActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the activity no longer holds its views after unbinding.
    target.rl_back = null;
    target.refresh = null;
    target.ll_hechabumen = null;
    target.tv_sjijian1 = null;
    target.tv_zhaungtai = null;
    target.tv_jieguotitle = null;
    target.tv_jieguo = null;
    target.tv_shijian2 = null;
    target.tv_ztmc = null;
    target.tv_ztdm = null;
    target.tv_sjlx = null;
    target.tv_sjly = null;
    target.tv_yyms = null;
    target.lv_rzfj = null;
    target.lv_zzfj = null;
    target.lv_chulijieguo = null;
  }
}
