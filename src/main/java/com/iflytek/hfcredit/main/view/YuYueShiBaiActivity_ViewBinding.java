/*
 * Links rl_back and tv_content for YuYueShiBaiActivity. It searches either the window's decor view
 * or a given root, and unbind clears both fields once.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;

public class YuYueShiBaiActivity_ViewBinding implements Unbinder {
  private YuYueShiBaiActivity target;

  @UiThread
  public YuYueShiBaiActivity_ViewBinding(YuYueShiBaiActivity target) {
    // Uses the decor view as the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuYueShiBaiActivity_ViewBinding(YuYueShiBaiActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    // Throws if tv_content is missing or is not a TextView.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuYueShiBaiActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.tv_content = null;
  }
}
