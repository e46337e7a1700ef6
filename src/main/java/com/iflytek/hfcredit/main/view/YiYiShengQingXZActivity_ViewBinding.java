/*
 * Binds the activity's eight view fields by resource id from a root view, and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as that root. Each lookup is
 * required and checks the view's type, and unbind nulls every field and may run only once.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;

public class YiYiShengQingXZActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private YiYiShengQingXZActivity target;

  @UiThread
  public YiYiShengQingXZActivity_ViewBinding(YiYiShengQingXZActivity target) {
    // The decor view makes the lookups search the whole window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YiYiShengQingXZActivity_ViewBinding(YiYiShengQingXZActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted field name goes into
    // that error message.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.rl_right = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    target.ll_xuanzhe = Utils.findRequiredViewAsType(source, R.id.ll_xuanzhe, "field 'll_xuanzhe'", LinearLayout.class);
    target.iv_xuanzhe = Utils.findRequiredViewAsType(source, R.id.iv_xuanzhe, "field 'iv_xuanzhe'", ImageView.class);
    target.tv_xuanzhe = Utils.findRequiredViewAsType(source, R.id.tv_xuanzhe, "field 'tv_xuanzhe'", TextView.class);
    target.et_miaoshu = Utils.findRequiredViewAsType(source, R.id.et_miaoshu, "field 'et_miaoshu'", EditText.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.lv_woyaozixun = Utils.findRequiredViewAsType(source, R.id.lv_woyaozixun, "field 'lv_woyaozixun'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YiYiShengQingXZActivity target = this.target;
    // A second unbind fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call stops at the check above.
    this.target = null;

    target.rl_back = null;
    target.rl_right = null;
    target.ll_xuanzhe = null;
    target.iv_xuanzhe = null;
    target.tv_xuanzhe = null;
    target.et_miaoshu = null;
    target.tv_add = null;
    target.lv_woyaozixun = null;
  }
}
