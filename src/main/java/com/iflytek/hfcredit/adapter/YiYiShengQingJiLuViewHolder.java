/*
 * Caches three TextViews and the dot ImageView that each record row binds.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class YiYiShengQingJiLuViewHolder {
    TextView tv_name;

    TextView tv_shijian;

    TextView tv_zhuangtai;

    ImageView iv_dot;
}
