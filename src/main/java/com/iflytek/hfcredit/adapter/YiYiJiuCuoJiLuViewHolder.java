/*
 * Caches three row TextViews so a recycled row skips repeated lookups.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

class YiYiJiuCuoJiLuViewHolder {
    TextView tv_name;

    TextView tv_shijian;

    TextView tv_zhuangtai;
}
