/*
 * ButterKnife binding for SystemSetActivity: it looks up the six views by id and assigns them to
 * the activity's fields, then clears them on unbind. The one-argument constructor uses the
 * window's decor view as root, so it must run after setContentView. findRequiredViewAsType throws
 * IllegalStateException when a view is missing or of the wrong type.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;

public class SystemSetActivity_ViewBinding implements Unbinder {
  private SystemSetActivity target;

  @UiThread
  public SystemSetActivity_ViewBinding(SystemSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSetActivity_ViewBinding(SystemSetActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_banbenhao = Utils.findRequiredViewAsType(source, R.id.tv_banbenhao, "field 'tv_banbenhao'", TextView.class);
    target.ll_zhyaq = Utils.findRequiredViewAsType(source, R.id.ll_zhyaq, "field 'll_zhyaq'", LinearLayout.class);
    target.ll_gnjs = Utils.findRequiredViewAsType(source, R.id.ll_gnjs, "field 'll_gnjs'", LinearLayout.class);
    target.ll_jcgx = Utils.findRequiredViewAsType(source, R.id.ll_jcgx, "field 'll_jcgx'", LinearLayout.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSetActivity target = this.target;
    // target is cleared before the fields, so a second unbind call always throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.tv_banbenhao = null;
    target.ll_zhyaq = null;
    target.ll_gnjs = null;
    target.ll_jcgx = null;
    target.btn_submit = null;
  }
}
