/*
 * Binds each annotated field of YiYiJiuCuoJiLuXQActivity to its view and later clears them, in the
 * form ButterKnife's Unbinder expects. The one-argument constructor searches the activity's decor
 * view. The two-argument constructor looks up each id under the given root, checks its type, and
 * assigns it to the matching package-visible field. unbind nulls those fields and the stored
 * target, so it can succeed only once.
 */
package com.iflytek.hfcredit.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YiYiJiuCuoJiLuXQActivity_ViewBinding implements Unbinder {
  private YiYiJiuCuoJiLuXQActivity target;

  @UiThread
  public YiYiJiuCuoJiLuXQActivity_ViewBinding(YiYiJiuCuoJiLuXQActivity target) {
    // Delegates, using the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YiYiJiuCuoJiLuXQActivity_ViewBinding(YiYiJiuCuoJiLuXQActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when an id is missing or its
    // view has another type, so binding fails on a layout that lacks any of these ids.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.tv_shijian = Utils.findRequiredViewAsType(source, R.id.tv_shijian, "field 'tv_shijian'", TextView.class);
    target.tv_tijiao = Utils.findRequiredViewAsType(source, R.id.tv_tijiao, "field 'tv_tijiao'", TextView.class);
    target.tv_yuanyin = Utils.findRequiredViewAsType(source, R.id.tv_yuanyin, "field 'tv_yuanyin'", TextView.class);
    target.tv_ztmc = Utils.findRequiredViewAsType(source, R.id.tv_ztmc, "field 'tv_ztmc'", TextView.class);
    target.tv_ztdm = Utils.findRequiredViewAsType(source, R.id.tv_ztdm, "field 'tv_ztdm'", TextView.class);
    target.tv_sjlx = Utils.findRequiredViewAsType(source, R.id.tv_sjlx, "field 'tv_sjlx'", TextView.class);
    target.tv_sjly = Utils.findRequiredViewAsType(source, R.id.tv_sjly, "field 'tv_sjly'", TextView.class);
    target.tv_yyms = Utils.findRequiredViewAsType(source, R.id.tv_yyms, "field 'tv_yyms'", TextView.class);
    target.lv_rzfj = Utils.findRequiredViewAsType(source, R.id.lv_rzfj, "field 'lv_rzfj'", MyListView.class);
    target.lv_zzfj = Utils.findRequiredViewAsType(source, R.id.lv_zzfj, "field 'lv_zzfj'", MyListView.class);
    target.btn_chehui = Utils.findRequiredViewAsType(source, R.id.btn_chehui, "field 'btn_chehui'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YiYiJiuCuoJiLuXQActivity target = this.target;
    // A second call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference so the activity no longer holds the views after unbinding.
    target.rl_back = null;
    target.refresh = null;
    target.tv_shijian = null;
    target.tv_tijiao = null;
    target.tv_yuanyin = null;
    target.tv_ztmc = null;
    target.tv_ztdm = null;
    target.tv_sjlx = null;
    target.tv_sjly = null;
    target.tv_yyms = null;
    target.lv_rzfj = null;
    target.lv_zzfj = null;
    target.btn_chehui = null;
  }
}
