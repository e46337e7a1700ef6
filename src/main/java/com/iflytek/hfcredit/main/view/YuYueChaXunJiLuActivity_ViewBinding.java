/*
 * Assigns the six @BindView fields of YuYueChaXunJiLuActivity from its layout and nulls them again
 * on unbind. ButterKnife.bind(this) in the activity's onCreate runs after setContentView, so the
 * ids are resolved in the freshly inflated layout. unbind may be called once only.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YuYueChaXunJiLuActivity_ViewBinding implements Unbinder {
  private YuYueChaXunJiLuActivity target;

  @UiThread
  public YuYueChaXunJiLuActivity_ViewBinding(YuYueChaXunJiLuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuYueChaXunJiLuActivity_ViewBinding(YuYueChaXunJiLuActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
    // Must be a SmartRefreshLayout, because the activity installs its refresh and load-more
    // listeners on it. A missing id or a different class makes the required lookup throw.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.ll_wu = Utils.findRequiredViewAsType(source, R.id.ll_wu, "field 'll_wu'", LinearLayout.class);
    target.lv_yuyuechaxunjilu = Utils.findRequiredViewAsType(source, R.id.lv_yuyuechaxunjilu, "field 'lv_yuyuechaxunjilu'", MyListView.class);
    target.btn_tijiao = Utils.findRequiredViewAsType(source, R.id.btn_tijiao, "field 'btn_tijiao'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuYueChaXunJiLuActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same six fields the constructor set, so the activity holds no view references
    // afterwards.
    target.rl_back = null;
    target.ll_refresh = null;
    target.refresh = null;
    target.ll_wu = null;
    target.lv_yuyuechaxunjilu = null;
    target.btn_tijiao = null;
  }
}
