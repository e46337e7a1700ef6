/*
 * Connects YuYueChaXunActivity's view fields to a layout and disconnects them again, as a
 * ButterKnife Unbinder. The two-argument constructor finds fifteen views by id under a given root
 * and writes them into the activity's same-named fields. The one-argument form supplies the
 * window's decor view as that root. unbind reverses the assignments and drops the activity, and it
 * may be called only once.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.MyRadioGroup;

public class YuYueChaXunActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Its null state is the only record that unbinding has
   * already happened.
   */
  private YuYueChaXunActivity target;

  @UiThread
  public YuYueChaXunActivity_ViewBinding(YuYueChaXunActivity target) {
    // Delegates with the decor view as root, so ids are resolved across the whole window content,
    // which must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuYueChaXunActivity_ViewBinding(YuYueChaXunActivity target, View source) {
    // Kept so unbind clears exactly the activity that was filled here.
    this.target = target;

    // findRequiredViewAsType fails with an exception when an id is missing or its view has another
    // class. The "field '…'" text identifies which field failed.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_dlrxx = Utils.findRequiredViewAsType(source, R.id.ll_dlrxx, "field 'll_dlrxx'", LinearLayout.class);
    target.et_dlrxm = Utils.findRequiredViewAsType(source, R.id.et_dlrxm, "field 'et_dlrxm'", EditText.class);
    target.et_sfzh1 = Utils.findRequiredViewAsType(source, R.id.et_sfzh1, "field 'et_sfzh1'", EditText.class);
    target.et_sjh = Utils.findRequiredViewAsType(source, R.id.et_sjh, "field 'et_sjh'", EditText.class);
    target.rg_danxuan = Utils.findRequiredViewAsType(source, R.id.rg_danxuan, "field 'rg_danxuan'", MyRadioGroup.class);
    target.rb_danxuan1 = Utils.findRequiredViewAsType(source, R.id.rb_danxuan1, "field 'rb_danxuan1'", RadioButton.class);
    target.rb_danxuan2 = Utils.findRequiredViewAsType(source, R.id.rb_danxuan2, "field 'rb_danxuan2'", RadioButton.class);
    target.tv_bcxzxm = Utils.findRequiredViewAsType(source, R.id.tv_bcxzxm, "field 'tv_bcxzxm'", TextView.class);
    target.et_bcxzxm = Utils.findRequiredViewAsType(source, R.id.et_bcxzxm, "field 'et_bcxzxm'", EditText.class);
    target.tv_sfzh2 = Utils.findRequiredViewAsType(source, R.id.tv_sfzh2, "field 'tv_sfzh2'", TextView.class);
    target.et_sfzh2 = Utils.findRequiredViewAsType(source, R.id.et_sfzh2, "field 'et_sfzh2'", EditText.class);
    target.tv_cailiao = Utils.findRequiredViewAsType(source, R.id.tv_cailiao, "field 'tv_cailiao'", TextView.class);
    target.btn_tijiao = Utils.findRequiredViewAsType(source, R.id.btn_tijiao, "field 'btn_tijiao'", Button.class);
    // lv_yuyueshijian must be declared as MyListView in the layout. A plain ListView under this id
    // would fail the class check.
    target.lv_yuyueshijian = Utils.findRequiredViewAsType(source, R.id.lv_yuyueshijian, "field 'lv_yuyueshijian'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuYueChaXunActivity target = this.target;
    // Repeated unbind is treated as an error: target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field by field, so each binding assignment has its release here and
    // the activity no longer holds its views.
    target.rl_back = null;
    target.ll_dlrxx = null;
    target.et_dlrxm = null;
    target.et_sfzh1 = null;
    target.et_sjh = null;
    target.rg_danxuan = null;
    target.rb_danxuan1 = null;
    target.rb_danxuan2 = null;
    target.tv_bcxzxm = null;
    target.et_bcxzxm = null;
    target.tv_sfzh2 = null;
    target.et_sfzh2 = null;
    target.tv_cailiao = null;
    target.btn_tijiao = null;
    target.lv_yuyueshijian = null;
  }
}
