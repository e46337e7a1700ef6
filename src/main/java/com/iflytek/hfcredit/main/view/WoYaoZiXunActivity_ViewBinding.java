/*
 * Binds WoYaoZiXunActivity's view fields for ButterKnife. The constructor looks up ten views by id
 * under a source view, the window's decor view by default, and assigns them to the activity's
 * fields. Utils.findRequiredViewAsType fails at bind time if a view is missing or has the wrong
 * type. unbind nulls every field.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;

public class WoYaoZiXunActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private WoYaoZiXunActivity target;

  @UiThread
  public WoYaoZiXunActivity_ViewBinding(WoYaoZiXunActivity target) {
    // The one-argument form searches the whole window, so setContentView must already have run, as
    // it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WoYaoZiXunActivity_ViewBinding(WoYaoZiXunActivity target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.et_xm = Utils.findRequiredViewAsType(source, R.id.et_xm, "field 'et_xm'", EditText.class);
    target.et_sjhm = Utils.findRequiredViewAsType(source, R.id.et_sjhm, "field 'et_sjhm'", EditText.class);
    target.et_dzyx = Utils.findRequiredViewAsType(source, R.id.et_dzyx, "field 'et_dzyx'", EditText.class);
    target.et_dz = Utils.findRequiredViewAsType(source, R.id.et_dz, "field 'et_dz'", EditText.class);
    target.et_biaoti = Utils.findRequiredViewAsType(source, R.id.et_biaoti, "field 'et_biaoti'", EditText.class);
    target.et_neirong = Utils.findRequiredViewAsType(source, R.id.et_neirong, "field 'et_neirong'", EditText.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.lv_woyaozixun = Utils.findRequiredViewAsType(source, R.id.lv_woyaozixun, "field 'lv_woyaozixun'", MyListView.class);
    target.btn_tijiao = Utils.findRequiredViewAsType(source, R.id.btn_tijiao, "field 'btn_tijiao'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WoYaoZiXunActivity target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_back = null;
    target.et_xm = null;
    target.et_sjhm = null;
    target.et_dzyx = null;
    target.et_dz = null;
    target.et_biaoti = null;
    target.et_neirong = null;
    target.tv_add = null;
    target.lv_woyaozixun = null;
    target.btn_tijiao = null;
  }
}
