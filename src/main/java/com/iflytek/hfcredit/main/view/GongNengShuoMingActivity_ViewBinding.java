/*
 * Binds GongNengShuoMingActivity's rl_back field to the RelativeLayout with id rl_back. By default
 * it looks the view up in the window's decor view, or in another root if one is given. unbind
 * clears the field and the stored target.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;

public class GongNengShuoMingActivity_ViewBinding implements Unbinder {
  private GongNengShuoMingActivity target;

  @UiThread
  public GongNengShuoMingActivity_ViewBinding(GongNengShuoMingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GongNengShuoMingActivity_ViewBinding(GongNengShuoMingActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GongNengShuoMingActivity target = this.target;
    // Clearing target first means a second unbind throws instead of quietly nulling the field
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
  }
}
