/*
 * Looks up the twenty-one views of a YiYiJiuCuoActivity layout by id and stores them in that
 * activity's fields, then clears those fields again on unbind. The constructor fills every field
 * from one root view and keeps the activity as its single target, and unbind must come after it
 * and may run only once.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;

public class YiYiJiuCuoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses the null value to detect a second
   * call.
   */
  private YiYiJiuCuoActivity target;

  @UiThread
  public YiYiJiuCuoActivity_ViewBinding(YiYiJiuCuoActivity target) {
    // The window's decor view is the search root, so any id in the activity's whole view tree can
    // be found, but the content view must already be set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YiYiJiuCuoActivity_ViewBinding(YiYiJiuCuoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the tree or the
    // view is not of the given class, so the layout and these fields must stay in step.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_tou = Utils.findRequiredViewAsType(source, R.id.ll_tou, "field 'll_tou'", LinearLayout.class);
    target.et_mc = Utils.findRequiredViewAsType(source, R.id.et_mc, "field 'et_mc'", EditText.class);
    target.et_dm = Utils.findRequiredViewAsType(source, R.id.et_dm, "field 'et_dm'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_ztmc = Utils.findRequiredViewAsType(source, R.id.et_ztmc, "field 'et_ztmc'", EditText.class);
    target.et_ztdm = Utils.findRequiredViewAsType(source, R.id.et_ztdm, "field 'et_ztdm'", EditText.class);
    target.et_sjlx = Utils.findRequiredViewAsType(source, R.id.et_sjlx, "field 'et_sjlx'", EditText.class);
    target.et_sjly = Utils.findRequiredViewAsType(source, R.id.et_sjly, "field 'et_sjly'", EditText.class);
    target.et_neirong = Utils.findRequiredViewAsType(source, R.id.et_neirong, "field 'et_neirong'", EditText.class);
    target.tv_add1 = Utils.findRequiredViewAsType(source, R.id.tv_add1, "field 'tv_add1'", TextView.class);
    target.lv_yiyijiucuo1 = Utils.findRequiredViewAsType(source, R.id.lv_yiyijiucuo1, "field 'lv_yiyijiucuo1'", MyListView.class);
    target.tv_add2 = Utils.findRequiredViewAsType(source, R.id.tv_add2, "field 'tv_add2'", TextView.class);
    target.lv_yiyijiucuo2 = Utils.findRequiredViewAsType(source, R.id.lv_yiyijiucuo2, "field 'lv_yiyijiucuo2'", MyListView.class);
    target.btn_tijiao = Utils.findRequiredViewAsType(source, R.id.btn_tijiao, "field 'btn_tijiao'", Button.class);
    target.ll_mc = Utils.findRequiredViewAsType(source, R.id.ll_mc, "field 'll_mc'", LinearLayout.class);
    target.ll_dm = Utils.findRequiredViewAsType(source, R.id.ll_dm, "field 'll_dm'", LinearLayout.class);
    target.ll_email = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'll_email'", LinearLayout.class);
    // view1 and view2 are kept as plain View, so no type check is made on them.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    YiYiJiuCuoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    // Nulling each field lets the views be freed along with the activity, and any activity code
    // that reads these fields afterwards sees null.
    target.rl_back = null;
    target.ll_tou = null;
    target.et_mc = null;
    target.et_dm = null;
    target.et_phone = null;
    target.et_email = null;
    target.et_ztmc = null;
    target.et_ztdm = null;
    target.et_sjlx = null;
    target.et_sjly = null;
    target.et_neirong = null;
    target.tv_add1 = null;
    target.lv_yiyijiucuo1 = null;
    target.tv_add2 = null;
    target.lv_yiyijiucuo2 = null;
    target.btn_tijiao = null;
    target.ll_mc = null;
    target.ll_dm = null;
    target.ll_email = null;
    target.view1 = null;
    target.view2 = null;
  }
}
