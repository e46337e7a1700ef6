/*
 * Caches the four text views of one check result row.
 */
package com.iflytek.hfcredit.adapter;

import android.widget.TextView;

/**
 * 类描述:  viewholder
 */
class YYJCCLJGViewHolder {
    TextView tv_bumen, tv_jieguotitle, tv_jieguo, tv_shijian;
}
