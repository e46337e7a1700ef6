/*
 * Binds the activity's @BindView fields to views in its layout and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, while the two-argument one looks
 * up each id under the given root and assigns it to the matching field. After unbind the fields
 * are null and the binding cannot be used again.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XinYongChengNuoActivity_ViewBinding implements Unbinder {
  private XinYongChengNuoActivity target;

  @UiThread
  public XinYongChengNuoActivity_ViewBinding(XinYongChengNuoActivity target) {
    // This must run after setContentView, as it does in onCreate, so that the ids are present
    // under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XinYongChengNuoActivity_ViewBinding(XinYongChengNuoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has a different type.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_lishi = Utils.findRequiredViewAsType(source, R.id.ll_lishi, "field 'll_lishi'", LinearLayout.class);
    target.tv_lishi = Utils.findRequiredViewAsType(source, R.id.tv_lishi, "field 'tv_lishi'", TextView.class);
    target.tv_qingkonglishi = Utils.findRequiredViewAsType(source, R.id.tv_qingkonglishi, "field 'tv_qingkonglishi'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.et_sousuo = Utils.findRequiredViewAsType(source, R.id.et_sousuo, "field 'et_sousuo'", EditText.class);
    target.iv_sousuo = Utils.findRequiredViewAsType(source, R.id.iv_sousuo, "field 'iv_sousuo'", LinearLayout.class);
    target.tv_geshu = Utils.findRequiredViewAsType(source, R.id.tv_geshu, "field 'tv_geshu'", TextView.class);
    target.lv_lishi = Utils.findRequiredViewAsType(source, R.id.lv_lishi, "field 'lv_lishi'", ListView.class);
    target.ll_wu = Utils.findRequiredViewAsType(source, R.id.ll_wu, "field 'll_wu'", LinearLayout.class);
    target.lv_xinyongchaxun = Utils.findRequiredViewAsType(source, R.id.lv_xinyongchaxun, "field 'lv_xinyongchaxun'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XinYongChengNuoActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views from this binding.
    target.rl_back = null;
    target.ll_lishi = null;
    target.tv_lishi = null;
    target.tv_qingkonglishi = null;
    target.refresh = null;
    target.et_sousuo = null;
    target.iv_sousuo = null;
    target.tv_geshu = null;
    target.lv_lishi = null;
    target.ll_wu = null;
    target.lv_xinyongchaxun = null;
  }
}
