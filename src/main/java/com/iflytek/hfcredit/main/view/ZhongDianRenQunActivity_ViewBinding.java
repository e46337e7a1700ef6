/*
 * Assigns each @BindView field of ZhongDianRenQunActivity by finding its id in a root view and
 * checking the expected type, and unbind sets all of them back to null. ButterKnife.bind in the
 * activity's onCreate leads here, so the fields can be used only after that call and until unbind.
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

public class ZhongDianRenQunActivity_ViewBinding implements Unbinder {
  private ZhongDianRenQunActivity target;

  @UiThread
  public ZhongDianRenQunActivity_ViewBinding(ZhongDianRenQunActivity target) {
    // Without an explicit root, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhongDianRenQunActivity_ViewBinding(ZhongDianRenQunActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another class, so the layout and the field types must match.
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
    target.lv_zhongdianrenqun = Utils.findRequiredViewAsType(source, R.id.lv_zhongdianrenqun, "field 'lv_zhongdianrenqun'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhongDianRenQunActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The binding drops its activity reference first, and then every bound field is set to null so
    // the views can be released.
    this.target = null;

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
    target.lv_zhongdianrenqun = null;
  }
}
