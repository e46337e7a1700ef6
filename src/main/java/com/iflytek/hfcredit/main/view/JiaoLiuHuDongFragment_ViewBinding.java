/*
 * Binds the five view fields of JiaoLiuHuDongFragment to views inside the root it is given and
 * clears them on unbind. The only constructor takes that root explicitly, which the fragment
 * supplies from its inflated layout and undoes in onDestroyView.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JiaoLiuHuDongFragment_ViewBinding implements Unbinder {
  private JiaoLiuHuDongFragment target;

  @UiThread
  public JiaoLiuHuDongFragment_ViewBinding(JiaoLiuHuDongFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this throw at bind time, naming the field from
    // the quoted text.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.lv_jiaoliuhudong = Utils.findRequiredViewAsType(source, R.id.lv_jiaoliuhudong, "field 'lv_jiaoliuhudong'", MyListView.class);
    target.ll_refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
    target.ll_wu = Utils.findRequiredViewAsType(source, R.id.ll_wu, "field 'll_wu'", LinearLayout.class);
    target.btn_zixun = Utils.findRequiredViewAsType(source, R.id.btn_zixun, "field 'btn_zixun'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiaoLiuHuDongFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw at the check above rather than clearing
    // fields twice.
    this.target = null;

    target.refresh = null;
    target.lv_jiaoliuhudong = null;
    target.ll_refresh = null;
    target.ll_wu = null;
    target.btn_zixun = null;
  }
}
