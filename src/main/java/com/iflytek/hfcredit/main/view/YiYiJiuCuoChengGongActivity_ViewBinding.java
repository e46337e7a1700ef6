/*
 * Binds the single back-button container of a YiYiJiuCuoChengGongActivity from its view tree into
 * the activity's rl_back field and clears it on unbind, which may run only once.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;

public class YiYiJiuCuoChengGongActivity_ViewBinding implements Unbinder {
  private YiYiJiuCuoChengGongActivity target;

  @UiThread
  public YiYiJiuCuoChengGongActivity_ViewBinding(YiYiJiuCuoChengGongActivity target) {
    // The decor view is the search root, so the content view must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YiYiJiuCuoChengGongActivity_ViewBinding(YiYiJiuCuoChengGongActivity target, View source) {
    this.target = target;

    // Throws if rl_back is absent or is not a RelativeLayout.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YiYiJiuCuoChengGongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
  }
}
